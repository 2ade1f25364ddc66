package forum;

import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;

/**
 * A deferred forum jump of the user center; kind 1 opens the vivo game forum.
 */
public final class ForumJumpTask implements Runnable {

    public final int kind;

    public ForumJumpTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            VivoUserCenter.openLeisureSubject();
        }
    }
}
