package valvadex.x;

import valvadex.lang.Properties;

import java.awt.Color;

/**
 * Extends Properties with methods that return XGraphics property
 * classes
 */
public class XProperties
extends Properties
{

	
	public Color getColor(String key, Color defaul)
	{
		Object O = get(key);
		// Any stored value that is not a Color is ignored and the default returned.
		if(O != null && (O instanceof Color))
			return (Color)O;
		return defaul;
	}


}
