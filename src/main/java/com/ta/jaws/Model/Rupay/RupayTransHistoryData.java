/*
 * Carries a transaction history record of twelve String fields and an Integer visibility flag, and
 * moves it between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order. CREATOR rebuilds an object through the Parcel constructor, which hands off to the
 * same-named void method to read them back in that same order. Parcel values are read by position,
 * so the two sequences must stay in step whenever a field is added, removed or reordered.
 */
package com.ta.jaws.Model.Rupay;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RupayTransHistoryData implements Parcelable {

    /**
     * Companion has no members, only a private constructor and one taking a
     * DefaultConstructorMarker, so it holds no state.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Android looks up a static field named CREATOR to unparcel this type; newArray returns an
     * array of the requested length whose slots are all null.
     */
    public static final Creator<RupayTransHistoryData> CREATOR = new Creator<RupayTransHistoryData>() {

        @Override
        public RupayTransHistoryData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new RupayTransHistoryData(parcel);
        }

        @Override
        public RupayTransHistoryData[] newArray(int i) {
            return new RupayTransHistoryData[i];
        }
    };

    private String Amount;
    private String Category;
    private String EntityName;
    private String InsertDatetime;
    private String Mobilenumber;
    private String Narration;
    private String OrderID;

    private String Poiname;
    private String RRN;
    private String RupayCardRefNo;
    private String TrxnStatus;
    private String UniqueID;
    /**
     * Defaults to 1 for each new object, but the Parcel constructor overwrites it with the stored
     * int. That constructor is the only one, so this default never survives construction.
     */
    private Integer isVisible = 1;

    public RupayTransHistoryData(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        // This calls the void method of the same name, not a constructor. The isVisible
        // initializer has already run, so the read value replaces that default.
        RupayTransHistoryData(parcel);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    protected final void RupayTransHistoryData(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        this.RRN = parcel.readString();
        this.RupayCardRefNo = parcel.readString();
        this.OrderID = parcel.readString();
        this.UniqueID = parcel.readString();
        this.Mobilenumber = parcel.readString();
        this.Poiname = parcel.readString();
        this.EntityName = parcel.readString();
        this.Amount = parcel.readString();
        this.TrxnStatus = parcel.readString();
        this.Narration = parcel.readString();
        this.InsertDatetime = parcel.readString();
        this.Category = parcel.readString();
        // readInt boxes into the Integer field; a Parcel written by writeToParcel has this int
        // last, after the twelve strings.
        this.isVisible = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public final String getAmount() {
        return this.Amount;
    }

    public final String getCategory() {
        return this.Category;
    }

    public final String getEntityName() {
        return this.EntityName;
    }

    public final String getInsertDatetime() {
        return this.InsertDatetime;
    }

    public final String getMobilenumber() {
        return this.Mobilenumber;
    }

    public final String getNarration() {
        return this.Narration;
    }

    public final String getOrderID() {
        return this.OrderID;
    }

    public final String getPoiname() {
        return this.Poiname;
    }

    public final String getRRN() {
        return this.RRN;
    }

    public final String getRupayCardRefNo() {
        return this.RupayCardRefNo;
    }

    public final String getTrxnStatus() {
        return this.TrxnStatus;
    }

    public final String getUniqueID() {
        return this.UniqueID;
    }

    public final Integer isVisible() {
        return this.isVisible;
    }

    public final void setAmount(String str) {
        this.Amount = str;
    }

    public final void setCategory(String str) {
        this.Category = str;
    }

    public final void setEntityName(String str) {
        this.EntityName = str;
    }

    public final void setInsertDatetime(String str) {
        this.InsertDatetime = str;
    }

    public final void setMobilenumber(String str) {
        this.Mobilenumber = str;
    }

    public final void setNarration(String str) {
        this.Narration = str;
    }

    public final void setOrderID(String str) {
        this.OrderID = str;
    }

    public final void setPoiname(String str) {
        this.Poiname = str;
    }

    public final void setRRN(String str) {
        this.RRN = str;
    }

    public final void setRupayCardRefNo(String str) {
        this.RupayCardRefNo = str;
    }

    public final void setTrxnStatus(String str) {
        this.TrxnStatus = str;
    }

    public final void setUniqueID(String str) {
        this.UniqueID = str;
    }

    /**
     * Accepts null, but a null flag makes writeToParcel throw at its checkNotNull, so set a value
     * before the object is parceled.
     */
    public final void setVisible(Integer num) {
        this.isVisible = num;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.RRN);
        parcel.writeString(this.RupayCardRefNo);
        parcel.writeString(this.OrderID);
        parcel.writeString(this.UniqueID);
        parcel.writeString(this.Mobilenumber);
        parcel.writeString(this.Poiname);
        parcel.writeString(this.EntityName);
        parcel.writeString(this.Amount);
        parcel.writeString(this.TrxnStatus);
        parcel.writeString(this.Narration);
        parcel.writeString(this.InsertDatetime);
        parcel.writeString(this.Category);
        // The flag is written last as a primitive int, so it must be non-null here; checkNotNull
        // throws after the twelve strings are already written.
        Integer num = this.isVisible;
        Intrinsics.checkNotNull(num);
        parcel.writeInt(num.intValue());
    }
}
