package util;

/**
 * One row of a menu or a list: a menu entry (title, item code, icon) or a person (id, name,
 * mobile, status).
 */
public class ListItem {
    /**
     * One class serves both kinds of row; the fields of the other kind stay "". image is 0 until
     * it is set.
     */
    private String id = "", name = "", title = "", itemCode = "", mobile = "", status = "";
    private int image;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
