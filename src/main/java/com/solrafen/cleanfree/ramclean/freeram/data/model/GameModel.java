/*
 * Stores one boosted game as a greenDAO row and also carries it between screens as a Parcelable. A
 * Parcel has no field names, so the Parcel constructor and writeToParcel must keep the same order:
 * packageName, appName, openTime, icon. CREATOR is what Android uses to rebuild the object from
 * the extra.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A game the user added to game boost: its package (the key), name, last open time and icon as PNG
 * bytes. Parcelable, as the boost screens receive it in the "key_game" extra.
 */
@Entity
public class GameModel implements Parcelable {
    /**
     * The package name is the string primary key, so there is at most one row per package.
     */
    @Id
    private String packageName;
    private String appName;
    private long openTime;
    private byte[] icon;

    public GameModel(String packageName, String appName, long openTime, byte[] icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.openTime = openTime;
        this.icon = icon;
    }

    public GameModel() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both methods together.
     */
    protected GameModel(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        openTime = in.readLong();
        // createByteArray returns null when writeByteArray was given null, so a game without an
        // icon comes back with icon null.
        icon = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeLong(openTime);
        dest.writeByteArray(icon);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android reads this static field when unparceling, for example in getParcelableExtra;
     * newArray only allocates an empty array of the given length.
     */
    public static final Creator<GameModel> CREATOR = new Creator<GameModel>() {
        @Override
        public GameModel createFromParcel(Parcel in) {
            return new GameModel(in);
        }

        @Override
        public GameModel[] newArray(int size) {
            return new GameModel[size];
        }
    };
}
