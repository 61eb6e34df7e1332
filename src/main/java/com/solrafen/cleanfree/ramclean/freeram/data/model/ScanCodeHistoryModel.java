/*
 * A greenDAO entity for one scan-history entry. The Long key is nullable, so SQLite assigns it on
 * insert. type decides how the other two fields are read back: 0 means content is parsed again
 * using barcodeFormat, and any other value is read as the URL verdict type.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One entry of the QR scan history: its type (0 = text or barcode content to parse again with
 * barcodeFormat, else the URL verdict type), the scanned content and the barcode format's name.
 */
@Entity
public class ScanCodeHistoryModel {
    @Id
    private Long id;
    /**
     * 0 sends the entry back through parsing with barcodeFormat; any other value is taken as the
     * verdict type itself.
     */
    private int type;
    private String content;
    /**
     * The format is stored by name, so it can be turned back into a format value when type is 0.
     */
    private String barcodeFormat;

    public ScanCodeHistoryModel(Long id, int type, String content, String barcodeFormat) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.barcodeFormat = barcodeFormat;
    }

    public ScanCodeHistoryModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(String barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }
}
