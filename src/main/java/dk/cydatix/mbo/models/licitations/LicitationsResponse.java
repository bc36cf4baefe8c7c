/*
 * Named list of Licitation, a concrete class for decoding a response array.
 */
package dk.cydatix.mbo.models.licitations;

import java.util.ArrayList;

public class LicitationsResponse extends ArrayList<Licitation> {
}
