package standin;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the tmail message module, which this program does not hold (tmail://message):
 * uploading a file answers {result: 1 when the file exists and can be read, else 0, temail,
 * filePath, size}.
 */
public class TmailMessageProvider {

    public JSONObject uploadFile(String temail, Object filePath, Object isCompress) throws JSONException {
        File file = filePath == null ? null : new File(String.valueOf(filePath));
        boolean readable = file != null && file.isFile() && file.canRead();
        return new JSONObject().put("result", readable ? 1 : 0).put("temail", temail).put("filePath", filePath)
                .put("size", readable ? file.length() : 0);
    }
}
