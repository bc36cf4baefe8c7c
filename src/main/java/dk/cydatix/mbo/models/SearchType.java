/*
 * Four kinds of search: machinery, estate, article and powergear.
 */
package dk.cydatix.mbo.models;

public enum SearchType {
    machinery,
    estate,
    article,
    powergear
}
