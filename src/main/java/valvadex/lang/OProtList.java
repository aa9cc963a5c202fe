package valvadex.lang;

import java.util.Date;

/**protocol item used by class OProtocol */
class OProtList {
	String description=null;
	Date time=null;
	long nr;
	Object[] O;

	/**
	 * Each step starts with an empty object array, and its time is taken when the step is created.
	 */
	public OProtList(long new_nr) {
		time=new Date();
		nr=new_nr;
		O=new Object[0];
	}
}
