/*
 * 替身(stand-in)：無障礙網路空間服務網(accessibility.moda.gov.tw)的標章查詢頁。
 * 此機器無法連到該網站，本程式在本機提供 Applications/Detail?category=... 頁面，內容取自給定的標章登錄檔。
 *
 * 啟動：java stubs/AccessibilityRegistry.java <port> <登錄檔>
 * 登錄檔每行一筆，以 Tab 分隔：category  狀態(如 啟用、停用)  網站網址
 * 執行檢核時以 -DAccessibilityApihost=http://127.0.0.1:<port>/ 指向本替身。
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AccessibilityRegistry {

    public static void main(String[] args) throws Exception {
        int Port = Integer.parseInt(args[0]);
        Path Registry = Path.of(args[1]);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Port), 0);
        server.createContext("/Applications/Detail", exchange -> {
            String Category = "";
            String Query = exchange.getRequestURI().getRawQuery();
            for (String Pair : Query == null ? new String[0] : Query.split("&")) {
                if (Pair.toLowerCase().startsWith("category=")) {
                    Category = URLDecoder.decode(Pair.substring(9), StandardCharsets.UTF_8);
                }
            }

            // 每次查詢重新讀取登錄檔
            for (String Line : Files.readAllLines(Registry, StandardCharsets.UTF_8)) {
                String[] Fields = Line.split("\t");
                if (Fields.length >= 3 && Fields[0].trim().equalsIgnoreCase(Category)) {
                    String Site = Escape(Fields[2].trim());
                    Send(exchange, 200, "<h1>無障礙標章 " + Escape(Category) + "</h1>"
                            + "<p>標章狀態：" + Escape(Fields[1].trim()) + "</p>"
                            + "<p>網站網址：<a href=\"" + Site + "\">" + Site + "</a></p>");
                    return;
                }
            }
            Send(exchange, 404, "<h1>查無此標章</h1><p>not found</p>");
        });
        server.start();
        System.out.println("AccessibilityRegistry listening on http://127.0.0.1:" + Port + "/");
    }

    private static void Send(HttpExchange exchange, int StatusCode, String Body) throws java.io.IOException {
        byte[] Bytes = ("<!DOCTYPE html><html lang=\"zh-Hant\"><head><meta charset=\"utf-8\"><title>無障礙標章</title></head><body>"
                + Body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(StatusCode, Bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(Bytes);
        }
    }

    private static String Escape(String Text) {
        return Text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
