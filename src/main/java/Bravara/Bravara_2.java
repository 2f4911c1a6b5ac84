package Bravara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Bravara_2 extends MIDlet implements CommandListener {
	
    Display display;
    AquariumCanvas canvas;
	
    private Command exitCommand = new Command("Exit", Command.EXIT, 99); 
    private Command returnCommand   = new Command("Return", Command.SCREEN, 1); 
    private Command helpCommand = new Command("Help", Command.HELP, 2); 							
    private Command aboutCommand = new Command("About", Command.HELP, 30);
	
    private Form helpForm;
	
    public Bravara_2() {
	display = Display.getDisplay(this);
	// The second argument sets the capacity of the fish array, so at most 40 fish can exist at
	// once.
	canvas = new AquariumCanvas(display, 40);
	canvas.addCommand(exitCommand);
	canvas.addCommand(helpCommand);
	canvas.addCommand(aboutCommand);
	canvas.setCommandListener(this);
    }
	
    public void startApp() throws MIDletStateChangeException {
	// The canvas starts out paused, which is the state resume needs before it starts threads,
	// so the first start launches the fish and pellet threads.
	canvas.resume();
    }
	
	  /** MIDlet method called when app is paused */
	  public void pauseApp() {
		    canvas.pause();
	  }
	 
    /** MIDlet method called when app exits; here the canvas is reset to conserve memory */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	canvas.reset();
    }
	
    /** CommandListener method used to intercept actions */
    public void commandAction(Command c, Displayable s) {
	// The canvas is paused after help, so returning from help restarts the threads through
	// resume, which also makes the canvas current again.
	if( c == returnCommand ) {
	    if( canvas.isPaused() ) {
		canvas.resume();
	    } else {	
		canvas.pause();    		   
	    }
	} else if( c == helpCommand ) {
	    canvas.pause();
	    showHelp();
	} else if( c == exitCommand ) {
	    try {
		// Stops every fish and pellet thread before the MIDlet reports itself destroyed.
		destroyApp(false);
		notifyDestroyed();
	    } catch( MIDletStateChangeException ce ) {
		// ignore
	    }
	} else if( c == aboutCommand ) {
	    AboutDialog.showAbout(display);
	}
    }
	
    /** shows the help form */
    void showHelp() {
	// The form is built once and reused. Adding a command that is already on it has no effect.
	if( helpForm == null ) {
	    helpForm = new Form("Help");
		helpForm.append("0 = Dodo\n" );	
		helpForm.append("1 = WakeUp\n" );
		helpForm.append("2 = Miam\n" );
		helpForm.append("3 = Happy ^_^\n" );
		helpForm.append("4 = Sad :-(\n" );
		helpForm.append("5 = Less Fish\n" );
		helpForm.append("6 = More Fish\n" );
		helpForm.append("7 = faster\n" );
		helpForm.append("8 = slower\n" );		
	}
	helpForm.addCommand(returnCommand);        
	helpForm.setCommandListener(this);
	display.setCurrent(helpForm);
    }
	
}
