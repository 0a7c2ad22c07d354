/*
 * start binds localhost:8080 and returns the running server, which the caller must stop to free
 * the port. Every route answers 200 through send, and the saved scores live only as long as the
 * process.
 */
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

//Stand-in for the score server that MF talks to, which is not in this repository: it keeps the
//last saved scores in memory and serves POST /update, GET /all, GET /average and GET /total on
//localhost:8080
class ScoreServer {

    public static void main(String[] args) throws IOException {
        start();
    }

    public static HttpServer start() throws IOException {
        ObjectMapper om = new ObjectMapper();
        Map<String, Course> courseMap = new HashMap<String, Course>();
        HttpServer hs = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);

        //a save replaces what was kept before
        hs.createContext("/update", he -> {
            Map<String, Course> posted = om.readValue(he.getRequestBody(),
                    new TypeReference<Map<String, Course>>() {
                    });
            courseMap.clear();
            courseMap.putAll(posted);
            send(he, "");
        });
        hs.createContext("/all", he -> send(he, om.writeValueAsString(courseMap)));
        hs.createContext("/total", he -> send(he, getTotalScore(courseMap) + ""));
        hs.createContext("/average", he -> send(he, getAverage(courseMap) + ""));
        hs.start();
        return hs;
    }

    //get The total score
    public static int getTotalScore(Map<String, Course> courseMap) {
        int totalScore = 0;
        for (Course course : courseMap.values()) {
            totalScore += course.getcScore();
        }
        return totalScore;
    }

    //get average score as MF does, 0 with no rows
    public static float getAverage(Map<String, Course> courseMap) {
        if (courseMap.size() == 0)
            return 0;
        return (float) getTotalScore(courseMap) / courseMap.size();
    }

    private static void send(HttpExchange he, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        he.sendResponseHeaders(200, bytes.length);
        OutputStream os = he.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
