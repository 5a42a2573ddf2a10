package quaritor.com.lovestory.model;

/**
 * A filter choice: its position and filter name.
 */
public class FilterModel {

    private int id;
    private String filter;

    public void setId(int id) {
        this.id = id;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
