package valvadex.x;

/**
 * What an InputHandler produced from the user's input; the handler pushes
 * it onto the Screen's list of Events.
 */
public class XEvent
{
	/**
	 * the handler that produced the event
	 */
	public InputHandler generator;

	/**
	 * what it produced, e.g. a point, a segment or the new visible world
	 */
	public Object result;

	public XEvent(InputHandler gen, Object res)
	{
		generator = gen;
		// The handler's object itself is kept, so a dragged polygon goes on changing after the
		// event.
		result = res;
	}
}
