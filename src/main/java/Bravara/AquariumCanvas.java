package Bravara;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AquariumCanvas extends Canvas {
    Display display;
    
	  
	  protected Image  sandImage; //sable = prof aquarium
	  int sandStartX = 0 ;
	  int sandY= 0;
	  /**
	   * Sand tile width. paint steps across the screen by this amount.
	   */
	  int tileWidth = 40;
	  int sandHeight = 20;

	  protected Image  pumpImage; 
	  int pumpX = 0 ;
	  int pumpY= 0;
	  int pumpWidth = 30;
	  int pumpHeight = 30;

    CliaFish fishes[];
    int fishCount;
	
	MiamFish miams[];
	int miamCount;
    int maxMiams = 5;

	
    int width, height;
    boolean paused;
	
    /**
     * paint stores its timestamps in a ring of this size.
     */
    static int historySize = 8;
    long frameTimes[] = new long[historySize];
    int frameIndex;
	
    String title = "Bravara";
	
    public AquariumCanvas(Display display, int maxFish) {
		this.display = display;
		fishes = new CliaFish[maxFish];
		miams = new MiamFish[maxMiams];

		width = getWidth();
		height = getHeight();
		
		//sable 
		sandStartX = 1;
		sandY = height - sandHeight;
		
		//pump
		pumpX = 10;
		pumpY = height - pumpHeight - 10;

		// add in one fish to start
		fishes[0] = new CliaFish(this, 0, 0, width, height - 12);
		fishCount = 1;
		
		//add miam in...
		miams[0] = new MiamFish(this, 0, 0, width, height - 12);
		miamCount = 1;
		
	// Threads start paused, which is the state resume requires.
	paused = true;
	try {
		sandImage = Image.createImage("/images/Sable.png"); 
		pumpImage = Image.createImage("/images/Pompe.png"); 
		
	} catch ( IOException ioex ) {
		// fail silently
	}
    }
	
    /** MIDP method to paint the screen */
    protected void paint(Graphics g) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		// draw background
		g.setColor(0x2244DD); //color aquarium
		// Fills only the clip, so partial repaints from fish threads redraw just their box.
		g.fillRect(cx, cy, clipWidth, clipHeight);
		
		//sable
		for (int i = sandStartX; i <= width-tileWidth; i += tileWidth) {
			// A null image from a failed load makes drawImage throw.
			g.drawImage( sandImage, i, sandY, Graphics.TOP | Graphics.LEFT);
		}
		g.drawImage( sandImage, this.width-tileWidth, sandY, Graphics.TOP | Graphics.LEFT);
		
		//pump
		g.drawImage( pumpImage, pumpX, pumpY, Graphics.TOP | Graphics.LEFT);
		
		// draw fish(es)
		for(int i = 0; i < fishCount; i++) {
			fishes[i].draw(g);
		}
		
		// draw prey(s)
		for(int i = 0; i < miamCount; i++) {
			miams[i].draw(g);
		}
		
		// draw title
		long now = System.currentTimeMillis();
		
		g.setColor(0x00DDFF);
		g.drawString(title, 3, 3, 0);
        g.setColor(0x66DDFF);
        g.drawRect(0, 0, width - 1, height - 1);
		
		frameTimes[frameIndex % historySize] = now;
		frameIndex++;
	}

	/** MIDP method to intercept key events */
	public void keyPressed(int keyCode) {
	    switch (keyCode) {
			
	    case KEY_NUM0:
			CliaFish.setDodo();
			break;
	    case KEY_NUM1:
			CliaFish.setWakeUp();
			break;
	    case KEY_NUM2:
			// At most maxMiams pellets, each with its own thread. Miam mode is set even when full.
			if (miamCount < miams.length) {
				miams[miamCount] = new MiamFish(this, 0, 0, width, height - 12);
				new Thread(miams[miamCount]).start();
				miamCount++;
			}
			CliaFish.setMiam();
			break;
	    case KEY_NUM3:
			CliaFish.setHappy();
			break;
	    case KEY_NUM4:
			CliaFish.setSad();
			break;
	    case KEY_NUM5:
			// remove a fish
			if( fishCount > 0) {
				// Always removes the last slot, so the filled slots stay contiguous from 0. The
				// loops that stop at the first null rely on this.
				fishCount--;
				// The thread ends after its current sleep.
				fishes[fishCount].stopped = true;
				fishes[fishCount] = null;
			}
			break;
	    case KEY_NUM6:
			// add fish
			if (fishCount < fishes.length) {
				fishes[fishCount] = new CliaFish(this, 0, 0, width, height - 12);
				new Thread(fishes[fishCount]).start();
				fishCount++;
			}
			break;
			
	   case KEY_NUM7:
			// shorter delay
		   	CliaFish.decreaseDelay();
			break;
			case KEY_NUM8:
			// longer delay
				CliaFish.increaseDelay();
			break;
	    }
		repaint();
    }
	
	/** reset the Canvas and conserve memory */
	void reset() {
		for (int i = 0; i < fishes.length; i++)	{
			if (fishes[i] == null) break;
			fishes[i].stopped = true;
			fishes[i] = null;
		}
		fishCount = 0;
		// bail miam
		for (int i = 0; i < miams.length; i++)	{
			if (miams[i] == null) break;
			miams[i].stopped = true;
			miams[i] = null;
		}
		miamCount = 0;
	}

	/** return paused state */
	boolean isPaused() {
		return paused;
	}
	
    /** pause threads */
    void pause() {
		// Only acts while threads are active. Stopping is cooperative through each
		// stopped flag.
		if( !paused ) {
	    paused = true;
		for (int i = 0; i < fishes.length; i++)	{
			if (fishes[i] == null) break;
			fishes[i].stopped = true;
		}
		//stop miams
		for (int i = 0; i < miams.length; i++)	{
			if (miams[i] == null) break;
			miams[i].stopped = true;
		}
		
		}
		repaint();
    }
	
    /** resume threads */
    void resume() {
		
	if( paused ) {
	    paused = false;
	    display.setCurrent(this);
		for (int i = 0; i < fishes.length; i++)	{
			if (fishes[i] == null) break;
			// A fresh thread per fish. run clears stopped before looping, and an older thread of the
			// fish ends when it wakes.
			new Thread(fishes[i]).start();
		}
		for (int i = 0; i < miams.length; i++)	{
			if (miams[i] == null) break;
			new Thread(miams[i]).start();
		}
	}	
	repaint();
	
    }
}
