/*
 * Serializable holder for a list of markers and a refresh interval that defaults to 30, with plain
 * accessors; @Keep keeps minification from removing it.
 */
package in.pelverex.memory.pojo;

import android.support.annotation.Keep;

import app.config.SerializableMarker;

import java.io.Serializable;
import java.util.LinkedList;

@Keep
public class AdConfiguration implements Serializable
{
    public LinkedList<SerializableMarker> slAdConfigList = new LinkedList<>();
    public int refreshTime = 30;

    public int getRefreshTime() {
        return refreshTime;
    }

    public LinkedList<SerializableMarker> getSlAdConfigList() {
        return slAdConfigList;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Stores the given reference as is, so null is accepted and any later changes the caller makes
     * to that list show up here.
     */
    public void setSlAdConfigList(LinkedList<SerializableMarker> slAdConfigList) {
        this.slAdConfigList = slAdConfigList;
    }
}
