/*
 * Animates one falling food pellet on its own thread, using the same loop as the fish: update,
 * repaint a box one pixel larger on each side, then sleep. The constructor picks a random X target
 * and a Y target below the lower limit, so each update moves the pellet down one pixel and one
 * pixel toward its X target until posY is clamped at maxY. mode is static and shared by all
 * pellets; move sets it to 10 near the bottom, and toString shows it.
 */
package Bravara;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MiamFish implements Runnable {
	
	static Random random = new Random();
	
	protected Image[][] images = new Image[1][2];
	
	static int delay = 20;
	
	int minY;
	int minX;
	int maxX;
	int maxY;
	
	int width = 7;
	int height = 7;
	
	int posX = 5;
	int posY = 5;
		
	int targetX = 0;
	int targetY = 0;
	
	int timer = 0;
	int interval = 13;
	int direction = -1;
	int frame = 0;
	
	 
	
	int speed = 100;
	
	boolean active = true;
	
	int state = 0;
	int kind = 1;
	int unused = 0;
	
	static int mode = 1;

	Canvas canvas;

	public boolean stopped;
	Thread thread;

    MiamFish(
    	Canvas canvas, 
    	int minX, int minY, 
    	int maxX, int maxY) {
		
		this.canvas = canvas;
		this.minX = minX + 1;
		this.minY = minY + 1;
		// With width 7, these limits sit 9 pixels inside the given bounds.
		this.maxX = maxX - (width + 2);
		this.maxY = maxY - (height + 2);
			posX = 10;
			// The unsigned shift keeps the value non-negative; a result of 0 is raised to 1.
			targetX = ((random.nextInt() >>> 1 ) % this.maxX);
			if( targetX < 1 ) { targetX = 1; }
			// This uses the parameters, not the fields. With bounds 0 and height - 12, targetY is
			// height - 12, which is 9 below this.maxY, so the pellet sinks until the clamp stops
			// it.
			targetY = ( minY + maxY); 
			mode = 1;
			
			
        try {
			images[0][0] = Image.createImage("/images/MiamF1.png"); 
			images[0][1] = Image.createImage("/images/MiamF2.png");

		} catch ( IOException ioex ) {
			// fail silently
		}
    }
    
    public void run() {
		
		stopped = false;
		thread = Thread.currentThread();
		// A newer thread on the same pellet overwrites thread, which ends the older loop.
		while( !stopped && thread == Thread.currentThread() ) {
			update();
			canvas.repaint(posX - 1, posY - 1, width + 2, height + 2);
			try {
				Thread.sleep(delay);
			} catch (InterruptedException ie) {
				// ignore
			}
		}
		
    }
	
    void draw(Graphics g) {
		g.drawImage(images[0][frame], posX, posY, Graphics.TOP | Graphics.LEFT);
    }
	
    public String toString() {
		return super.toString() + " Mode = " + mode;
    }
	
	private void move() {
		// cette fonction gere le déplacement de miam
		
		// reached the bottom
		if( posY > maxY- height ) {		
			
			mode = 10;
		}


		//locomotion
		if( posX < targetX ) {
			posX++;
		} else {
			posX--;
		}
		
		if( posY < targetY ) {
			posY++;
			
		} else {
			posY--;	
		}
		
		if( posX > maxX ) {
			posX = maxX;
		} else if( posX < 1 ) {
			posX = 1;
			targetX = 10;
		}

		if( posY > maxY ) {
			posY = maxY;
		} else if( posY < 1 ) {
			posY = 1;
			targetY = 10;
		}
		
	}
		
	void update() {
		timer--;
		// With interval 13, frame toggles between 0 and 1 every 14 updates.
		if( timer < 0 ) {
			direction = -direction;
			frame += direction;
			timer = interval;
		}
		
		move(); // move
		
    }
	
}
