/*
 * Turns a JSON response into an e_2 by copying its "code", "msg" and "data" fields. A null object
 * returns an e_2 with nothing set. If a read throws, the exception is logged, not rethrown, and
 * the e_2 keeps whatever fields were set before the failure.
 */
package app.channel.reader;

import com.vivo.unionsdk.k.e_2;
import com.vivo.unionsdk.r.c_2;
import com.vivo.unionsdk.r.h_2;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

public final class JsonResponseReader extends c_2 {
   @Override
   public final h_2 parseData(JSONObject object) {
      e_2 response = new e_2();
      if (object != null) {
         try {
            // Fields are read in a fixed order, so a failure on "msg" leaves only the code set and
            // skips "data".
            response.OooO00o(JsonParser.getInt(object, "code"));
            response.OooO0O0(JsonParser.getString(object, "msg"));
            response.OooO00o(JsonParser.getString(object, "data"));
         } catch (Exception e) {
            LOG.e("NetChannelReader", "parseData, data parse error!", e);
         }
      }

      return response;
   }
}
