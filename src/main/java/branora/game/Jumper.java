package branora.game;

import java.util.Vector;

/** An animated game piece a.k.a jumper.
*@see FixedPoint
*/
public class Jumper {
//General
	public boolean active;			//if it is animating
	public static int tileSize;		//tile size
	public static int boardBottom;	//y offset of the bottom
	private static final int swayValues[] = {3, -3, 5, 0, -2, 5, -5};
									//sway values
	private static final int hopValues[] = {-50, -30, 10, -40, -20, -25, -10};
									//hop height values
//Fields
	public byte row, column		;	//table coordinates
	private byte targetRow = -1, targetColumn = -1;
									//table coordinates target
	public byte type;				//jumper type
	public int posX, posY;			//pixel coordinates

//Physics
	private static final int gravity = FixedPoint.fromInt(64);
	private int velocityX, velocityY;
									//velocities
	private int fixedX, fixedY;		//pixel coordinates with decimal part
	private int accelX = gravity, accelY = gravity;
									//accelerations

	//Instances are kept in an object pool and reused by obtain().
	private static Vector pool = null;
	private static int poolCount = 0;
	public static Jumper obtain(byte row, byte column, byte type) {
		if (pool == null) {
			pool = new Vector();
		}
		if (pool.isEmpty()) {
			return new Jumper(row, column, type);
		}
		else {
			Jumper j = (Jumper) pool.elementAt(pool.size()-1);
			pool.removeElementAt(pool.size()-1);
			// reset clears velocities and targets but not accelerations, fixed coordinates or
			// active, so launch, drop or slide must set those.
			return j.reset(row, column, type);
		}
	}

	/**
	 * After release, obtain may hand this instance out again with new values, so callers must stop
	 * using it.
	 */
	public void release() {
		pool.addElement(this);
	}

	//re-creates a Jumper instance to reuse it
	private Jumper reset(byte row, byte column, byte type) {
		this.type = type;
		this.row = row;
		this.column = column;
		this.posX = column * tileSize;
		// posY decreases as row grows: boardBottom 200, tileSize 16 and row 2 give 168.
		this.posY = boardBottom - row * tileSize;
		this.velocityY = 0;
		this.velocityX = 0;
		targetColumn = -1;
		targetRow = -1;
		return this;
	}

	//private constructor. Use obtain() to reuse pooled instances.
	private Jumper(byte row, byte column, byte type) {
		this.type = type;
		this.row = row;
		this.column = column;
		this.posX = column * tileSize;
		this.posY = boardBottom - row * tileSize;
		this.velocityY = 0;
		this.velocityX = 0;
	}

	/** Determines if the jumper is in the specified table position.
	*/
	public boolean isAt(int row, int column) {
		return this.row == row && this.column == column;
	}

	/** Performs a real time animation step.
	*/
	public void update(int elapsedTimeMillis) {
		if (!active) return;
		int previousVelocityX = velocityX;
		int previousVelocityY = velocityY;
		//elapsed time in units of 512 ms
		int timeStep = FixedPoint.divide(
								FixedPoint.fromInt(elapsedTimeMillis),
								FixedPoint.fromInt(1024 / 2)
								);

		//trapezoidal integration
		velocityX += FixedPoint.multiply(accelX, timeStep);
		// Adds the mean of the old and new velocity times the step, with the shift halving the
		// sum.
		fixedX += FixedPoint.multiply(previousVelocityX + velocityX, timeStep) >> 1;

		velocityY += FixedPoint.multiply(accelY, timeStep);
		fixedY += FixedPoint.multiply(previousVelocityY + velocityY, timeStep) >> 1;

		posX = FixedPoint.toInt(fixedX);
		posY = FixedPoint.toInt(fixedY);

		//snap to the target table coordinates
		if (targetColumn >= 0
			&& ((targetColumn < column && posX < targetColumn * tileSize)
				|| (targetColumn > column && posX > targetColumn * tileSize))) {
			column = targetColumn;
			posX = column * tileSize;
			active = false;
		}
		else if (posY > boardBottom - targetRow * tileSize) { //falling
			row = targetRow;
			posY = boardBottom - targetRow * tileSize;
			active = false;
		}
	}

	/** Gives a pseudo random puff upwards effect to a single jumper. */
	public void launch(int index) {
		// index must not be negative. The remainder picks a fixed entry, so equal indices move
		// alike.
		velocityX = FixedPoint.fromInt(swayValues[index % swayValues.length]);
		velocityY = FixedPoint.fromInt(hopValues[index % hopValues.length]);
		accelX = 0;
		accelY = gravity;
		targetRow = -1;
		targetColumn = -1;
		fixedX = FixedPoint.fromInt(posX);
		fixedY = FixedPoint.fromInt(posY);
		active = true;
	}

	/** Gives a drop effect to a single jumper. */
	public void drop(byte offset) {
		velocityX = 0;
		velocityY = FixedPoint.fromInt(-row);
		accelX = 0;
		accelY = gravity;
		targetRow = (byte) (row + offset);
		targetColumn = -1;
		fixedX = FixedPoint.fromInt(posX);
		fixedY = FixedPoint.fromInt(posY);
		active = true;
	}

	/** Gives a parabolic sideways move to a single jumper. */
	public void slide(byte offset) {
		velocityX = FixedPoint.fromInt(offset);
		velocityY = 0;
		// The sign of the offset picks the acceleration direction; the absolute column is stored
		// below.
		accelX = (offset < 0) ? -gravity : gravity;
		accelY = 0;
		targetRow = -1;
		targetColumn = (byte) (column + offset);
		fixedX = FixedPoint.fromInt(posX);
		fixedY = FixedPoint.fromInt(posY);
		active = true;
	}
}
