/*
 * toJson serializes the fields of the runtime subclass with a new default Gson.
 */
package braralix.plugin.share;

import com.google.gson.Gson;

import java.io.Serializable;

public class JsonBase implements Serializable,Cloneable {

    public String toJson() {
        return new Gson().toJson(this);
    }

}
