/*
 * A named String-to-String HashMap with no members of its own.
 */
package dk.cydatix.mbo.models.maskinstationer;

import java.util.HashMap;

@SuppressWarnings("unused")
public class Regions extends HashMap<String, String> {
}
