package valvadex.lang;

import java.io.PrintStream;
import java.util.Date;

/**	offers storage space for ObjectArrays. Objects
are stored in a protocol whereby a title can be used
as description.
 * OProtocol NOT THREAD SAFE!*/
public class OProtocol implements Printable {
	private OList L=null;

	private OProtList step=null;
	private OListItem step_el=null;
	private Date starttime=null;
	private String name=null;

	/** set Description of current step.
	 * @param s description*/
	public void setDescription(String s) {
		if (step==null || step_el==null) return;
		step.description=new String(s);}

	/** construct new protocol */
	public OProtocol() {
		clear();
	}

	
	/** add object to protocollist*/
	public void addObject(Object obj) {
		if (step==null || step_el==null) return;
		
		// The array is rebuilt one slot larger for each object. Objects that implement Clone are
		// stored as a clone, so later changes to the caller's object do not reach the protocol.
		Object t[] = new Object [step.O.length+1];
		for (int i=0;i<step.O.length;i++) t[i]=step.O[i];
		if (obj instanceof Clone) {
			t[t.length-1]=((Clone) obj).clone();
		} else t[t.length-1]=obj;
		step.O=t;
	}

	public boolean isFirstStep() {
		if (step_el!=L.getFirstItem()) return false;
		else return true;
	}

	public void printStart(PrintStream o) {
		o.print("Algorithm: ");
		o.println(name);
		if (starttime!=null) {
			o.print("started at ");
			o.print(starttime.toGMTString());
		}
	}

	public void printStep(PrintStream o, boolean print_objects) {
		if (step==null) return;
		o.print("Step ");
		o.print(step.nr);
		o.print(" [");
		// Shows the sign of the step time relative to the start, then its amount as
		// hours:minutes:seconds.milliseconds.
		if (step.time.after(starttime)) o.print("+");
		if (step.time.before(starttime)) o.print("-");
		long td=Math.abs(step.time.getTime()-starttime.getTime());
		o.print(td/3600000);
		o.print(":");
		o.print(td/60000%60);
		o.print(":");
		o.print(td/1000%60);
		o.print(".");
		o.print(td%1000);
		o.print("]:");
		if (step_el.Name!=null) {
			o.print(" '");
			o.print(step_el.Name);
			o.println("'");
		} else o.println();

		if (step.description!=null) o.println(step.description);
		if (print_objects) printObjects(o);
	}

	public void clear() {
		if (L==null) L=new OList();
		else L.clear();
		step=null;
		starttime=null;
	}

	/** add a new step.*/
	public void newStep() {
		if (starttime==null) starttime=new Date();
		// Steps are numbered from 1 by list length, so the first step gets 1. Numbers repeat after
		// clear().
		step=new OProtList(1+L.length);
		L.push(step);
		step_el=L.getLastItem();
	}
	/** add a new step.
	 * @param nam name*/
	public void newStep(String nam) {
		newStep();
		setName(nam);
	}
	/** add a new step.
	 * @param nam name*/
	public void newStep(String nam,Object O) {
		newStep();
		setName(nam);
		addObject(O);
	}
	/** add a new step.
	 * @param nam name*/
	public void newStep(String nam,Object O1,Object O2) {
		newStep();
		setName(nam);
		addObject(O1);
		addObject(O2);
	}
	/** add a new step.
	 * @param nam name*/
	public void newStep(String nam,Object O1,Object O2, Object O3) {
		newStep();
		setName(nam);
		addObject(O1);
		addObject(O2);
		addObject(O3);
	}
	/** add a new step.
	 * @param nam name*/
	public void newStep(String nam,Object O1,Object O2, Object O3, Object O4) {
		newStep();
		setName(nam);
		addObject(O1);
		addObject(O2);
		addObject(O3);
		addObject(O4);
	}
	/** add a new step.
	 * @param nam name*/
	public void newStep(String nam,Object O1,Object O2, Object O3, Object O4, Object O5) {
		newStep();
		setName(nam);
		addObject(O1);
		addObject(O2);
		addObject(O3);
		addObject(O4);
		addObject(O5);
	}
		
	/**	go to last step */
	public void lastStep() {
		step_el=L.getLastItem();
		if (step_el !=null) 
			step=(OProtList) step_el.getObject();
		else step = null;
	}

	/**
	 * Stays on the first step instead of running off the list; throws a NullPointerException if no
	 * step is current.
	 */
	public void prevStep() {
		step_el=step_el.getPrev();
		if (step_el==null) step_el=L.getFirstItem();
		if (step_el !=null) 
			step=(OProtList) step_el.getObject();
		else step=null;
	}

	public boolean isLastStep() {
		if (step_el!=L.getLastItem()) return false;
		else return true;
	}

	public Object[] getObjectArray() {
		if (step==null || step_el==null) return null;
		else return step.O;
	}

	public void firstStep() {
		step_el=L.getFirstItem();
		if (step_el !=null) 
			step=(OProtList) step_el.getObject();
		else step=null;
	}

	/**
	 * Stays on the last step at the end, so print() stops by checking isLastStep().
	 */
	public void nextStep() {
		step_el=step_el.getNext();
		if (step_el==null) step_el=L.getLastItem();
		if (step_el !=null) 
			step=(OProtList) step_el.getObject();
		else step = null;
	}

	/** print with all steps
	 * @param o where to print all */
	public void print(PrintStream o) {
		print(o,false);
	}

	/** print with all steps
	 * @param o where to print all 
	 * @param print_all - shall the objects be printed*/
	public void print(PrintStream o,boolean print_all) {
		printStart(o);
		o.println();
		// Printing moves the current step to the last step that was printed.
		firstStep();
		while (step_el!=null) {
			printStep(o,print_all);
			o.println();
			if (isLastStep()) break;
			nextStep();
		}
	}

	/** start a new algorithm.
	 * @param nam name of algorithm	 */
	public void start(String nam) {
		// Clears all steps but leaves step_el pointing at the old item, so methods that check only
		// step_el see it still set.
		clear();
		starttime=new Date();
		name=new String (nam);
	}

	/**	print all Objects of the current step
	 * @param o where to print*/
	public void printObjects(PrintStream o) {
		if (step==null || step_el==null) return;
		
		int l=step.O.length;
		for (int i=0;i<l;i++) {
			if (step.O[i] instanceof Printable)
				((Printable) step.O[i]).print(o);
			else o.println(step.O[i]);
		}
	}

	/** set the Name of the current step	 */
	public void setName(String nam) {
		if (step==null || step_el==null) return;
		L.setName(step_el,nam);
	}
	public String getName() {
		if (step==null || step_el==null) return null;
		return L.getName(step_el);
	}

	/** get the nr of steps so far	 */
	public long length() { return L.length;}

	/** get object i of step	 */
	public Object getObject(int i) { 
		if (step==null || step_el==null || i>=step.O.length) return null;
		return step.O[i]; 
	}

	public void print() { print(System.out); }
}
