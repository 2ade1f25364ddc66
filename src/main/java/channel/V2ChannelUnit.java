/*
 * Channel record holding a channel id and several numeric fields. isValid logs a summary of its
 * checks on every call, then requires a non-empty id, a positive length, positive flags and a
 * length equal to the id's char count plus 12, so a 4-char id needs length 16. The default zeros
 * and empty id make a new instance invalid.
 */
package channel;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

public final class V2ChannelUnit extends ChannelUnit {
    public String channelId = "";
    public long checksum = 0;
    public long flagOne = 0;
    public long flagThree = 0;
    public long flagTwo = 0;
    public long length = 0;
    public long sequence = 0;

    @Override
    public String getChannelId() {
        return this.channelId;
    }

    @Override
    public boolean isValid() {
        // The log line lists flagOne>0, length>0, flagTwo>0, id non-empty, sequence, flagThree>0
        // and checksum, in that order; all checks passing with sequence 3 and checksum 9 logs
        // true,true,true,true,3,true,9}.
        StringBuilder sb = new StringBuilder();
        sb.append(this.flagOne > 0);
        sb.append(",");
        sb.append(this.length > 0);
        sb.append(",");
        sb.append(this.flagTwo > 0);
        sb.append(",");
        sb.append(!TextUtils.isEmpty(this.channelId));
        sb.append(",");
        // sequence and checksum are only logged, never checked.
        sb.append(this.sequence);
        sb.append(",");
        sb.append(this.flagThree > 0);
        sb.append(",");
        sb.append(this.checksum);
        sb.append('}');
        LOG.d("ChannelUnit", "isRight = " + ("V2ChannelBlock{" + sb.toString()));
        // The declared length covers the channel id plus a 12-byte header.
        return !TextUtils.isEmpty(this.channelId) && this.length > 0 && this.flagOne > 0 && this.flagTwo > 0 && this.flagThree > 0 && this.length == ((long) this.channelId.length()) + 12;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.flagOne);
        sb.append(",");
        sb.append(this.length);
        sb.append(",");
        sb.append(this.flagTwo);
        sb.append(",");
        sb.append(this.channelId);
        sb.append(",");
        sb.append(this.sequence);
        sb.append(",");
        sb.append(this.flagThree);
        sb.append(",");
        sb.append(this.checksum);
        sb.append('}');
        return "V2ChannelBlock{" + sb.toString();
    }
}
