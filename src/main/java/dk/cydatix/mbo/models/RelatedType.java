/*
 * Kinds of related content; extended is the only one.
 */
package dk.cydatix.mbo.models;

public enum RelatedType {
    extended
}
