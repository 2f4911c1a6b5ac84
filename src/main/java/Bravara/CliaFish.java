/*
 * Animates one fish on its own thread. Each pass of run calls update, repaints the fish's box and
 * sleeps for delay. update alternates the animation frame, may randomly switch mode, and maps mode
 * to a pose row; in moving modes it calls move, which steps one pixel per axis toward a target and
 * draws a new random target when near it. mode and delay are static, so key handlers and every
 * fish share and change them for all fish. draw renders images[pose][frame].
 */
package Bravara;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CliaFish implements Runnable {
	
	static Random random = new Random();
	
	/**
	 * Rows are the pose values set in update and move, with two animation frames each.
	 */
	protected Image[][] images = new Image[6][2];
	
	/**
	 * Sleep time in milliseconds per loop, kept between 0 and 100 in steps of 10.
	 */
	static int delay = 20;
	
	int minY;
	int minX;
	int maxX;
	int maxY;
	
	int width = 46;
	int height = 45;
	
	int posX = 45;
	int posY = 5;
	
	int targetX = 0;
	int targetY = 0;
	
	int timer = 0;
	int interval = 12;
	int direction = -1;
	int frame = 0;	 
	
	int idleTime = 100;
	
	boolean facingRight = true;
	
	int pose = 0;
	int targetPose = 1;
	int stateTimer = 0;

	static int mode = 4;


	static void increaseDelay() {
		delay += 10;
		if (delay > 100) delay = 100;
	}
	static void decreaseDelay() {
		delay -= 10;
		if (delay < 0) delay = 0;
	}
	static void setWakeUp() {
		mode = 2;
	}
	static void setHappy() {
		mode = 3;
	}
	static void setSad() {
		mode = 4;
	}
	static void setDodo() {
		mode = 5;
	}
	static void setMiam() {
		mode = 6;
	}

	Canvas canvas;

	public boolean stopped;
	Thread thread;

    CliaFish(
    	Canvas canvas, 
    	int minX, int minY, 
    	int maxX, int maxY) {
		
		this.canvas = canvas;
		this.minX = minX + 1;
		this.minY = minY + 1;
		// The field initializers have already set width and height, so these limits are the
		// largest top-left positions that keep the image inside the box; a box width of 176 gives
		// maxX 176 - 48 = 128.
		this.maxX = maxX - (width + 2);
		this.maxY = maxY - (height + 2);
		
        try {
			images[0][0] = Image.createImage("/images/CliaF1.png"); 
			images[0][1] = Image.createImage("/images/CliaF2.png");
			images[1][0] = Image.createImage("/images/CliaL1.png"); 
			images[1][1] = Image.createImage("/images/CliaL2.png");
			images[2][0] = Image.createImage("/images/CliaR1.png"); 
			images[2][1] = Image.createImage("/images/CliaR2.png");
			images[3][0] = Image.createImage("/images/CliaDodo1.png"); 
			images[3][1] = Image.createImage("/images/CliaDodo2.png");
			images[4][0] = Image.createImage("/images/CliaHappy1.png"); 
			images[4][1] = Image.createImage("/images/CliaHappy2.png");
			images[5][0] = Image.createImage("/images/CliaSad1.png"); 
			images[5][1] = Image.createImage("/images/CliaSad2.png");

		} catch ( IOException ioex ) {
			// fail silently
		}
    }
    
    public void run() {
		
		stopped = false;
		thread = Thread.currentThread();
		// resume starts a new thread on the same fish, which overwrites thread, so an older thread
		// fails this check and exits when it wakes.
		while( !stopped && thread == Thread.currentThread() ) {
			update();
			// Movement is at most one pixel per axis, so a one-pixel margin around the new
			// position also covers the edge the fish just left.
			canvas.repaint(posX - 1, posY - 1, width + 2, height + 2);
			try {
				Thread.sleep(delay);
			} catch (InterruptedException ie) {
				// ignore
			}
		}
		
    }
	
    void draw(Graphics g) {
		g.drawImage(images[pose][frame], posX, posY, Graphics.TOP | Graphics.LEFT);
    }
	
    public String toString() {
		return super.toString() + " Mode = " + mode;
    }
	
	private void move() {
		// cette fonction gere le déplacement de clia
		
		//test si la cible est atteinte
		if( isWithin(posX, targetX, 5) ) {
			// The unsigned shift makes the value non-negative, so the remainder falls in
			// 0..maxX-1.
			targetX = ((random.nextInt() >>> 1 ) % maxX);

			if( targetX < 0 ) { 
				targetX = 0; 
			}
			
			// Subtracting the height can go negative, which is clamped to 0 just below.
			targetY = (((random.nextInt() >>> 1 ) % maxY)-(height)); 
			if( targetY < 0 ) { 
				targetY = 0; 
			}
			
			
			if( targetX > maxX ) { targetX = maxX; }
			
			// The specific targets 5 and 10 select mode 5 or 10; any other target selects mode 1.
			if( targetX == 5 ){
				mode = 5; //endort clia vers le sable ...
			
			}else if (targetX == 10){
				mode = 10;
			
			}else{
				mode = 1;
			}
		}//test si la cible est atteinte

		//test si la cible est atteinte
		if( isWithin(posY, targetY, 5) ) {
			// Gives a Y target in 1..maxY.
			targetY = ( ( ( random.nextInt() >>> 1 ) % maxY) + 1);
			
			mode = 1;
		}
		
		//locomotion
		if( posX < targetX ) {
			posX++;
            targetPose = 2; //signifie que clia se dirige vers la droite
            
		} else {
			posX--;

			targetPose = 1;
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
			targetX = 10; //...semi-réveille	
		}

		if( posY > maxY ) {
			posY = maxY;
		} else if( posY < 1 ) {
			posY = 1;
			targetY = 10; //... semi-réveille
		}
		
	}

	/**
	 * Inclusive on both ends: isWithin(15, 10, 5) and isWithin(5, 10, 5) are both true.
	 */
	boolean isWithin(int i, int j, int howMuch) {
		if( i >= j - howMuch 
			&& i <= j + howMuch ) {
			return true;
		}
		return false;
	}
		
	void update() {
		timer--;
		// With timer starting at 0, the first update flips direction to 1 and frame to 1; after 13
		// more updates it flips back to 0, so frame stays in 0..1.
		if( timer < 0 ) {
			direction = -direction;
			frame += direction;
			timer = interval;
		}
		
		if( mode == 10|| mode == 3 || mode == 4 ) {
			// A value in 0..99, so each update in these modes has a 1-in-100 chance of mode 5 and
			// a 1-in-100 chance of mode 2 with a new X target.
			int nombre=(random.nextInt() >>> 1) % 100;

			if (nombre==45){
				mode = 5;
			}else
			if (nombre==40){
			mode = 2;
			targetX=(random.nextInt() >>> 1) % maxX;
			targetY=posY;
			if (nombre == 15) {
				targetY=(random.nextInt() >>> 1) % maxY;
			}
			}
		}
			
		if( mode == 0 ) { // idle
			pose = 0;
		} else if( mode == 3 ) { // happy
			pose = 4;
		} else if( mode == 4 ) { // sad
			pose = 5;
		} else if( mode == 5 ) { // dodo
			pose = 3;
		} else if( mode == 6 ) { // miam
			pose = 4;
			
			// This runs every update, so it overrides any target move picks and keeps the fish
			// heading for (20, 20) while in mode 6.
			targetX = 20;
			targetY = 20;
		} else if( mode == 10 ) {
			pose = 0;
		}
			
		if( mode == 1 || mode == 2 || mode == 6 ) { // move
			move();
			// While the pose differs from the facing pose, the fish shows pose 0 and counts
			// updates. On the sixth, stateTimer reaches 6, the facing pose is shown and the count
			// restarts.
			if( pose != targetPose ) {
				// alternate between idle and target pose(facing that direction)
				pose = 0;
				stateTimer++;
			}
			if( stateTimer > 5 ) {
				pose = targetPose;
				stateTimer = 0;
			}
		}

    }
	
}
