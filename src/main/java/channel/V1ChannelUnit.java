/*
 * Channel record whose id is the content text; it is valid only when commentId is positive and
 * content is neither null nor empty.
 */
package channel;

import android.text.TextUtils;

public final class V1ChannelUnit extends ChannelUnit {
    public long commentId;
    public String content;
    public short level;

    @Override
    public String getChannelId() {
        return this.content;
    }

    @Override
    public boolean isValid() {
        return this.commentId > 0 && !TextUtils.isEmpty(this.content);
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.commentId);
        sb.append(",");
        sb.append(this.content);
        sb.append("',");
        sb.append(this.level);
        sb.append('}');
        // For example, commentId 7, content ab and level 2 give V1ChannelComment{7,ab',2}.
        return "V1ChannelComment{" + sb.toString();
    }
}
