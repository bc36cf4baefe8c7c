package dk.cydatix.mbo.otto;

/**
 * Broadcasts to show filter for licitations
 */
public class ShowLicitationsFilterEvent {
	/**
	 * Carries no data. The event type alone is the signal.
	 */
	public ShowLicitationsFilterEvent() {
	}
}
