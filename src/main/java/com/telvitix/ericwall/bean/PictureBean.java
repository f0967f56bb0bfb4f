package com.telvitix.ericwall.bean;

import java.io.Serializable;

/**
 * One screenshot of a task, an element of the JSON array in WallDataBean.taskHumbnail.
 */
public class PictureBean implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
