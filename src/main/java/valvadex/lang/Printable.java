package valvadex.lang;

import java.io.PrintStream;

/** interface with methods used for printing data */
public interface Printable {
	/** print to standard System.out*/
	public void print();
	/** print to a PrintStream*/
	public void print(PrintStream out);
}
