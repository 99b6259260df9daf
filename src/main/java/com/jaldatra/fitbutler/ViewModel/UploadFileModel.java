/*
 * A stored file: its id, which the leave form keeps, and its name.
 */
package com.jaldatra.fitbutler.ViewModel;

public class UploadFileModel {
    public int id;
    public String name;
}
