package branora.game;

import java.util.Vector;

/**
 * Stores the hit target collection and keeps lookup behavior consistent for
 * the current screen.
 * 
 */
public class HitTargetList extends Vector
{
	/**
	 * Checks whether any element is at the given position.
	 * 
	 * @param row grid row
	 * @param column grid column
	 */
	public boolean hitTest(int row, int column)
	{
		int count = size();
		for (int i = 0; i < count; ++i)
		{
			// Every element must be a Jumper, otherwise the cast throws ClassCastException. The
			// search stops at the first match.
			if (((Jumper) elementAt(i)).isAt(row, column))
			{
				return true;
			}
		}
		return false;
	}

	/** Clear the collection and release all objects. */
	public void disposeAll()
	{
		while (!isEmpty())
		{
			// Each element is removed before it is released, so a failing release leaves it
			// already out of the list.
			Jumper element = (Jumper) elementAt(size() - 1);
			removeElementAt(size() - 1);
			element.release();
		}
	}
}
