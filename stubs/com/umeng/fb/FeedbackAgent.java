// Stand-in for the umeng feedback SDK: only the type is referenced.
package com.umeng.fb;

public class FeedbackAgent {
}
