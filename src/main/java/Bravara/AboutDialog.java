/*
 * Builds the About alert and makes it the current screen. It stays up until the user dismisses it,
 * and it carries a fish image only on displays that report more than two colors.
 */
package Bravara;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class AboutDialog {

	/**
	 * The private constructor leaves showAbout as the only way in.
	 */
	private AboutDialog() {
	}
	
	/** shows the About alert */
	public static void showAbout(Display display) {
		
		Alert a = new Alert("About Bravara");
		a.setTimeout(Alert.FOREVER);

		//show a fish image on color displays
		if( display.numColors() > 2 ) {
		String imageName = "/images/CliaF1.png"; 
		// If the image fails to load, the alert is shown with text only.
		try {
			Image img = Image.createImage(imageName);
			a.setImage(img);
		} catch( IOException ioe ) {
				// fail silently 
		}
		}
		
		a.setString(
			"Copyright (c) 2003-2004 DUPONT J.,All rights reserved.\n"
		  + "Contact : author@mail.example\n"
		  + "http:/www.author.example\n"
		  + "For PALM OS, POCKET PC:\n"
		  + "www.SuperWaba.com.br\n"
		  + "Version built using Sun Java ToolKit"
		);
		// switch to about screen
		display.setCurrent(a);
	}

}
