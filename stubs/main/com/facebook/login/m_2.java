// Stand-in for the SDK's login request (LoginClient.Request, obfuscated m_2): what the sign-in screen is asked for.
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class m_2 implements Parcelable {
    public final Set<String> c_3;
    public final String applicationId, g, nonce, codeVerifier, codeChallenge;
    public final int codeChallengeMethod;
    // Enums as ordinal + 1 (see enums.LoginEnums): NATIVE_WITH_FALLBACK, FRIENDS, facebook.
    public int b = 1;
    public int d = 3;
    public int n = 1;
    public boolean h, m, o, p;
    public String l;

    public m_2(Set<String> permissions, String applicationId, String authId, String nonce, String codeVerifier,
            String codeChallenge, int codeChallengeMethod) {
        c_3 = permissions;
        this.applicationId = applicationId;
        g = authId;
        this.nonce = nonce;
        this.codeVerifier = codeVerifier;
        this.codeChallenge = codeChallenge;
        this.codeChallengeMethod = codeChallengeMethod;
    }

    public static final Creator<m_2> CREATOR = new Creator<>() {
        @Override
        public m_2 createFromParcel(Parcel in) {
            m_2 request = new m_2(new HashSet<>(in.createStringArrayList()), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readInt());
            request.h = in.readInt() == 1;
            return request;
        }

        @Override
        public m_2[] newArray(int size) {
            return new m_2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these fields are parcelled, so b, d, n, l, m, o and p come back at their defaults,
        // while the SDK's Request parcels all of its settings.
        out.writeStringList(new ArrayList<>(c_3));
        out.writeString(applicationId);
        out.writeString(g);
        out.writeString(nonce);
        out.writeString(codeVerifier);
        out.writeString(codeChallenge);
        out.writeInt(codeChallengeMethod);
        out.writeInt(h ? 1 : 0);
    }
}
