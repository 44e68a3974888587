// Stand-in for the lecture server: lists a folder's .mp3 files at
// /android_bayan/m_khair_makki.php?act=bayan_list and serves them. Run: java THIS_FILE FOLDER PORT
package lectures;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

public class LectureServer {
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android_bayan/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/android_bayan/".length());
            String[] files = folder.list((dir, f) -> f.endsWith(".mp3"));
            Arrays.sort(files);
            byte[] body = null;
            if (name.equals("m_khair_makki.php") && "act=bayan_list".equals(ex.getRequestURI().getQuery())) {
                StringBuilder json = new StringBuilder("[");
                for (String f : files) {
                    String title = f.substring(0, f.length() - 4).replace("\\", "\\\\").replace("\"", "\\\"");
                    json.append(json.length() > 1 ? "," : "").append("{\"title\":\"").append(title)
                            .append("\",\"url\":\"http://").append(ex.getRequestHeaders().getFirst("Host"))
                            .append("/android_bayan/").append(URLEncoder.encode(f, "UTF-8").replace("+", "%20")).append("\"}");
                }
                body = json.append("]").toString().getBytes("UTF-8");
            } else if (Arrays.asList(files).contains(name)) {
                body = Files.readAllBytes(new File(folder, name).toPath());
            }
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        return server;
    }
}
