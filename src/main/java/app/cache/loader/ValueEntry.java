/*
 * Holds an id, a kind and a value string exposed to Gson, plus a list of long values set
 * separately; toString prints all four.
 */
package app.cache.loader;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ValueEntry {
    @Expose
    public long id;
    @Expose
    public int kind;
    @Expose
    private String value;
    private List<Long> values;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValues(List<Long> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "ValueEntry{id=" + id + ", kind=" + kind + ", value=" + value + ", values=" + values + '}';
    }
}
