// A plain stand-in of Twitter Kit (com.twitter.sdk.android.tweetui): the tweet UI kit.
package com.twitter.sdk.android.tweetui;

import io.fabric.sdk.android.Kit;

public class TweetUi extends Kit {
}
