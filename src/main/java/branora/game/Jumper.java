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
	public byte column, row		;	//table coordinates
	private byte targetColumn = -1, targetRow = -1;
									//table coordinates target
	public byte type;				//jumper type
	public int posY, posX;			//pixel coordinates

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
	public static Jumper obtain(byte column, byte row, byte type) {
		if (pool == null) {
			pool = new Vector();
		}
		if (pool.isEmpty()) {
			return new Jumper(column, row, type);
		}
		else {
			Jumper j = (Jumper) pool.elementAt(pool.size()-1);
			pool.removeElementAt(pool.size()-1);
			// reset clears velocities and targets but not accelerations, fixed coordinates or
			// active, so launch, drop or slide must set those.
			return j.reset(column, row, type);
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
	private Jumper reset(byte column, byte row, byte type) {
		this.type = type;
		this.column = column;
		this.row = row;
		this.posY = row * tileSize;
		// posX decreases as column grows: boardBottom 200, tileSize 16 and column 2 give 168.
		this.posX = boardBottom - column * tileSize;
		this.velocityY = 0;
		this.velocityX = 0;
		targetRow = -1;
		targetColumn = -1;
		return this;
	}

	//private constructor. Use obtain() to reuse pooled instances.
	private Jumper(byte column, byte row, byte type) {
		this.type = type;
		this.column = column;
		this.row = row;
		this.posY = row * tileSize;
		this.posX = boardBottom - column * tileSize;
		this.velocityY = 0;
		this.velocityX = 0;
	}

	/** Determines if the jumper is in the specified table position.
	*/
	public boolean isAt(int col, int row) {
		return this.column == col && this.row == row;
	}

	/** Performs a real time animation step.
	*/
	public void update(int elapsedTimeMillis) {
		if (!active) return;
		int avelocityX = velocityX;
		int avelocityY = velocityY;
		//elapsed time in units of 512 ms
		int timePerFrame = FixedPoint.divide(
								FixedPoint.fromInt(elapsedTimeMillis),
								FixedPoint.fromInt(1024 / 2)
								);

		//trapezoidal integration
		velocityX += FixedPoint.multiply(accelX, timePerFrame);
		// Adds the mean of the old and new velocity times the step, with the shift halving the
		// sum.
		fixedX += FixedPoint.multiply(avelocityX + velocityX, timePerFrame) >> 1;

		velocityY += FixedPoint.multiply(accelY, timePerFrame);
		fixedY += FixedPoint.multiply(avelocityY + velocityY, timePerFrame) >> 1;

		// fixedX tracks posY and fixedY tracks posX, and every motion method seeds them the same
		// way.
		posY = FixedPoint.toInt(fixedX);
		posX = FixedPoint.toInt(fixedY);

		//snap to the target table coordinates
		if (targetRow >= 0
			&& ((targetRow < row && posY < targetRow * tileSize)
				|| (targetRow > row && posY > targetRow * tileSize))) {
			row = targetRow;
			posY = row * tileSize;
			active = false;
		}
		else if (posX > boardBottom - targetColumn * tileSize) { //falling
			column = targetColumn;
			posX = boardBottom - targetColumn * tileSize;
			active = false;
		}
	}

	/** Gives a pseudo random puff upwards effect to a single jumper. */
	public void launch(int sweetGroup) {
		// sweetGroup must not be negative. The remainder picks a fixed entry, so equal groups move
		// alike.
		velocityX = FixedPoint.fromInt(swayValues[sweetGroup % swayValues.length]);
		velocityY = FixedPoint.fromInt(hopValues[sweetGroup % hopValues.length]);
		accelX = 0;
		accelY = gravity;
		targetColumn = -1;
		targetRow = -1;
		fixedX = FixedPoint.fromInt(posY);
		fixedY = FixedPoint.fromInt(posX);
		active = true;
	}

	/** Gives a drop effect to a single jumper. */
	public void drop(byte boost) {
		velocityX = 0;
		velocityY = FixedPoint.fromInt(-column);
		accelX = 0;
		accelY = gravity;
		targetColumn = (byte) (column + boost);
		targetRow = -1;
		fixedX = FixedPoint.fromInt(posY);
		fixedY = FixedPoint.fromInt(posX);
		active = true;
	}

	/** Gives a parabolic sideways move to a single jumper. */
	public void slide(byte targetRow) {
		velocityX = FixedPoint.fromInt(targetRow);
		velocityY = 0;
		// targetRow here is an offset whose sign picks the acceleration direction; the absolute
		// row is stored below.
		accelX = (targetRow < 0) ? -gravity : gravity;
		accelY = 0;
		targetColumn = -1;
		this.targetRow = (byte) (row + targetRow);
		fixedX = FixedPoint.fromInt(posY);
		fixedY = FixedPoint.fromInt(posX);
		active = true;
	}
}
