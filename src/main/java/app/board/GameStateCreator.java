/*
 * Rebuilds GameState objects from a Parcel through the parcel constructor and allocates typed
 * arrays of them.
 */
package app.board;

import android.os.Parcel;
import android.os.Parcelable;

public class GameStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new GameState(source, null);
	}

	@Override
	public Object[] newArray(int size) {
		return new GameState[size];
	}
	
}
