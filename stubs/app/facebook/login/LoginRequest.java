// Stand-in for the Facebook SDK's login request: what the login activity is asked for, parcelled
// into its intent.
package app.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class LoginRequest implements Parcelable {
    public final Set<String> permissions;
    public final String applicationId;
    public final String authId;
    public final String nonce;
    public final String codeVerifier;
    public final String codeChallenge;
    public final CodeChallengeMethod codeChallengeMethod;
    public LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    public String pageId;
    public boolean reauthorize;
    public boolean resetState;
    public boolean familyLogin;
    public boolean skipDedupe;

    public LoginRequest(Set<String> permissions, String applicationId, String authId, String nonce,
            String codeVerifier, String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
        this.permissions = permissions;
        this.applicationId = applicationId;
        this.authId = authId;
        this.nonce = nonce;
        this.codeVerifier = codeVerifier;
        this.codeChallenge = codeChallenge;
        this.codeChallengeMethod = codeChallengeMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(new ArrayList<>(permissions));
        out.writeString(applicationId);
        out.writeString(authId);
        out.writeString(nonce);
        out.writeString(codeVerifier);
        out.writeString(codeChallenge);
        // A null method throws here, unlike the Facebook SDK's login request, which parcels a null
        // code challenge method as null and reads it back as null.
        out.writeString(codeChallengeMethod.name());
        out.writeString(loginBehavior.name());
        out.writeString(pageId);
        out.writeBooleanArray(new boolean[] {reauthorize, resetState, familyLogin, skipDedupe});
    }

    public static final Creator<LoginRequest> CREATOR = new Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel in) {
            LoginRequest request = new LoginRequest(new HashSet<>(in.createStringArrayList()), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(),
                    CodeChallengeMethod.valueOf(in.readString()));
            request.loginBehavior = LoginBehavior.valueOf(in.readString());
            request.pageId = in.readString();
            boolean[] flags = in.createBooleanArray();
            request.reauthorize = flags[0];
            request.resetState = flags[1];
            request.familyLogin = flags[2];
            request.skipDedupe = flags[3];
            return request;
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
}
