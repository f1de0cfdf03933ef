/* Stand-in for the DJX content SDK's drama (see DJXSdk). */
package com.bytedance.sdk.djx.model;

import java.io.Serializable;

public class DJXDrama implements Serializable {
    public long id;
    public String title;
    public String coverImage;
    /** Number of episodes. */
    public int total;
    /** 0 finished, 1 still running. */
    public int status;
    public String desc;
    public String type;
    public String icpNumber;
    /** The episode to start from (1-based). */
    public int index = 1;

    @Override
    public String toString() {
        return "DJXDrama{" + id + ", " + title + ", " + total + "}";
    }
}
