package dk.cydatix.mbo.otto;

/**
 * Broadcasts to show saved Licitations
 */
public class ShowSavedLicitationsEvent {
	/**
	 * Carries no data. The event type alone is the signal.
	 */
	public ShowSavedLicitationsEvent() {
	}
}
