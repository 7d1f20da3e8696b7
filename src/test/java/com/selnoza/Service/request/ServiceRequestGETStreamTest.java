/*
 * Tests ServiceRequestGETStream against a local JDK HttpServer on a free loopback port. The file
 * body is served only for the report-1 path. One request should save the file under a Download
 * folder and return its path. A 404 should give a null path, and so should a target blocked by a
 * folder.
 */
package com.selnoza.Service.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestGETStreamTest {

    @Test
    public void savesTheFileIntoDownloadAndGivesNoPathWhenTheDownloadFails() throws Exception {
        byte[] body = "slip report".getBytes(StandardCharsets.UTF_8);
        // Port 0 picks a free port, which is read back from getAddress() to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().endsWith("/report-1");
            // A length of -1 tells HttpServer that the 404 has no body, so nothing is written for
            // unknown paths.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            if (known) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
            ServiceRequestGETStream request = new ServiceRequestGETStream();

            String[] saved = request.requestService(RuntimeEnvironment.getApplication(), base, "report-1", "report", "pdf");
            // The first element of the result is the saved path, built from the name and
            // extension: report and pdf give Download/report.pdf.
            assertTrue(saved[0], saved[0].endsWith("/Download/report.pdf"));
            assertArrayEquals(body, Files.readAllBytes(Paths.get(saved[0])));
            // This Download folder is reused below to block the third file's path.
            File download = new File(saved[0]).getParentFile();

            assertNull(request.requestService(RuntimeEnvironment.getApplication(), base, "missing", "other", "pdf")[0]);

            // A file that can't be written (a folder stands at its path) gives no path either.
            new File(download, "blocked.pdf").mkdir();
            assertNull(request.requestService(RuntimeEnvironment.getApplication(), base, "report-1", "blocked", "pdf")[0]);
        } finally {
            // stop(0) closes the server at once, in finally, so a failed assertion does not leave
            // the port bound.
            server.stop(0);
        }
    }
}
