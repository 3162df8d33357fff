/*
 * Holds the category list as a code and Classify entries, each with an id, name, gender and
 * optional child categories. Classify implements Parcelable, so a category together with its whole
 * child tree can be written into a Parcel and rebuilt from it through CREATOR.
 */
package com.web.ibook.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * /v1/categories: every category with its gender (1 female, 2 male).
 */
public class BookClassify {
    private int code;
    private List<Classify> data;

    public int getCode() {
        return code;
    }

    public List<Classify> getData() {
        return data;
    }

    /**
     * Parcelable, because the category screens pass one in an intent extra.
     */
    public static class Classify implements Parcelable {
        private String id;
        private String name;
        private int gender;
        private List<Classify> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public void setChildren(List<Classify> children) {
            this.children = children;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, name, gender,
         * children. Changing one side without the other corrupts every field after the change.
         */
        protected Classify(Parcel in) {
            id = in.readString();
            name = in.readString();
            gender = in.readInt();
            // Rebuilds the children with this same CREATOR, so nesting is handled recursively. A
            // null list written by writeTypedList comes back as null.
            children = in.createTypedArrayList(CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(gender);
            dest.writeTypedList(children);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Classify> CREATOR = new Creator<Classify>() {
            @Override
            public Classify createFromParcel(Parcel in) {
                return new Classify(in);
            }

            @Override
            public Classify[] newArray(int size) {
                return new Classify[size];
            }
        };
    }
}
