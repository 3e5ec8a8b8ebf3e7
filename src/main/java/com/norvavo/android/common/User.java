/*
 * Holds a person's email, name and avatar, and converts them to and from org.json objects, arrays
 * and strings. The readers always build a User: missing input or keys give empty strings, and
 * unparsable text gives a User with all three fields empty. equals and hashCode compare all three
 * fields null-safely, so two users read from the same JSON are equal.
 */
package com.norvavo.android.common;

import com.norvavo.android.protocol.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private static final String TAG = User.class.getSimpleName();

    private String email;
    private String name;
    private String avatar;

    public User(String email, String name, String avatar) {
        this.email = email;
        this.name = name;
        this.avatar = avatar;
    }

    public static User fromJSONObject(JSONObject jsonObj) {
        String email;
        String name;
        String avatar;
        if (jsonObj != null) {
            // optString gives "" for an absent key, so a partial object still yields a User.
            email = jsonObj.optString("email");
            name = jsonObj.optString("name");
            avatar = jsonObj.optString("avatar");
        } else {
            email = "";
            name = "";
            avatar = "";
        }
        return new User(email, name, avatar);
    }

    public static List<User> fromJsonArray(JSONArray jsonArray) {
        List<User> testers = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries that are not objects give null here and become empty Users, so the list
                // keeps the array's length and order.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                testers.add(fromJSONObject(jsonObj));
            }
        }
        return testers;
    }

    public static User fromString(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            return User.fromJSONObject(obj);
        } catch (JSONException ex) {
            return new User("", "", "");
        }
    }

    public static JSONArray toJson(List<User> list) {
        JSONArray arr = new JSONArray();
        // A null list gives an empty array rather than an exception.
        if (list != null) {
            for (User tester : list) {
                arr.put(tester.toJSONObject());
            }
        }
        return arr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // A field pair matches when both values are null or both are equal; one null and one set
        // counts as unequal.
        return !(avatar != null ? !avatar.equals(user.avatar) : user.avatar != null)
                && !(email != null ? !email.equals(user.email) : user.email != null)
                && !(name != null ? !name.equals(user.name) : user.name != null);

    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Combines email, then name, then avatar with multiplier 31, counting null as 0, over the
        // same fields that equals checks.
        int result = email != null ? email.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        return result;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.safePut(jsonObject, "email", email);
        JsonUtils.safePut(jsonObject, "name", name);
        JsonUtils.safePut(jsonObject, "avatar", avatar);

        return jsonObject;
    }

    @Override
    public String toString() {
        return "User{" +
                "email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
