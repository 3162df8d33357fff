// A plain stand-in of Twitter Kit (com.twitter.sdk.android.core): the API of a session. Verifying
// the credentials answers, without a network, with the session's own user (id and name known,
// the other fields empty).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        // No request goes out: the user is built from the session, with its name as both name and
        // screen name, and both arguments are ignored.
        return (includeEntities, skipStatus) -> new UserCall(
                new User(session.getUserId(), session.getUserName(), session.getUserName(), null, null, 0, 0, 0));
    }

    /** 不走网络、直接给出结果的 Call */
    private static final class UserCall implements Call<User> {
        private final User user;
        private boolean executed;
        private boolean canceled;

        UserCall(User user) {
            this.user = user;
        }

        @Override
        public Response<User> execute() throws IOException {
            executed = true;
            return Response.success(user);
        }

        @Override
        public void enqueue(retrofit2.Callback<User> callback) {
            executed = true;
            // Calls back before enqueue returns, unlike retrofit.
            callback.onResponse(this, Response.success(user));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new UserCall(user);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
