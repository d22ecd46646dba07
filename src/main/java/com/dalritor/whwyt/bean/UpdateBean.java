/*
 * App update response extending Base. Its private fields sit behind getters and setters: the
 * newest version string, an integer is_update flag, an update URL and update content text.
 */
package com.dalritor.whwyt.bean;

//软件更新
public class UpdateBean extends Base {
    private String app_new_version;
    /**
     * Stored as an int rather than a boolean, and 0 when it is never assigned, so callers compare
     * it against specific numbers.
     */
    private int is_update;
    private String update_url;
    private String update_content;

    /**
     * Explicit no-argument constructor. Reflective deserializers can use it to create an empty
     * instance before filling the fields through setters or reflection.
     */
    public UpdateBean() {

    }

    public String getApp_new_version() {
        return app_new_version;
    }

    public void setApp_new_version(String app_new_version) {
        this.app_new_version = app_new_version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }
}
