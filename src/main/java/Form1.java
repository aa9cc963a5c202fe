import com.ms.wfc.app.Application;
import com.ms.wfc.core.Container;
import com.ms.wfc.ui.Form;
import com.ms.wfc.ui.Point;

/**
 * Application window built by the visual designer; it is not used by the applet classes.
 */
public class Form1 extends Form
{
	/**
	 * Required by the visual designer
	 */
	Container components = new Container();

	//main entry point for application
	public static void main(String[] args)
	{
		Application.run(new Form1());
	}

	/**
	 * The constructor
	 */
	public Form1()
	{
		super();

		//Required by the visual designer
		initForm();
	}

	/**
	 * The dispose() method, can be called
	 * to force this object to release the resources that it is using.
	 * This object should not be referenced again after dispose is called.
	 */
	public void dispose()
	{
		super.dispose();
		// The designer's component container is released after the form itself.
		components.dispose();
	}

	/**
	 * Required by the visual designer
	 */
	private void initForm()
	{
		//
		//Form1
		//
		this.setSize(new Point(300, 300));
		this.setText("Form1");
	}
}
