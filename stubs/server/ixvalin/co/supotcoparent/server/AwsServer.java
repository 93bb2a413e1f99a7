// Stands in for Amazon Web Services' Cognito Identity, S3 and SNS services (not reachable here), as the
// AWS Android SDK 2.2.22 speaks them over plain HTTP. The app's AWS clients keep AWS's own addresses
// (cognito-identity.<region>.amazonaws.com, <bucket>.s3-<region>.amazonaws.com, sns.<region>.amazonaws.com)
// and reach this server as their HTTP proxy, the way a device's proxy setting sends them: the host sets
// the JVM's http.proxyHost/http.proxyPort to it. The service is told by the request:
// - Cognito Identity (JSON 1.1, X-Amz-Target AWSCognitoIdentityService.*): GetId hands out a new identity
//   in the region called, GetCredentialsForIdentity temporary credentials for the identity asked about.
// - SNS (Query API, host sns.*): CreatePlatformEndpoint (one endpoint per platform application and token),
//   SetEndpointAttributes, Subscribe.
// - S3 (every other request; the bucket from a <bucket>.s3* host, else the path's first part): PUT stores
//   the object and answers its MD5 as the ETag the SDK checks, GET serves it back.
// No signature is checked. It speaks HTTP/1.1 on a plain socket, one request a connection, rather than through
// com.sun.net.httpserver, which sends every header name as "Etag"-style: the SDK reads S3's "ETag" case-sensitively.
// Run it with main (port argument, default 8091) or in-process from tests:
// start, getObjectKeys, getEndpoints, getSubscriptions, stop.
package ixvalin.co.supotcoparent.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AwsServer {

    public static final int DEFAULT_PORT = 8091;

    private static final String SNS_NAMESPACE = "http://sns.amazonaws.com/doc/2010-03-31/";
    private static final long CREDENTIALS_SECONDS = 3600;

    /** An SNS subscription: a topic's ARN, the protocol and the endpoint (an endpoint's ARN for "application"). */
    public static final class Subscription {
        public final String subscriptionArn;
        public final String topicArn;
        public final String protocol;
        public final String endpoint;

        Subscription(String subscriptionArn, String topicArn, String protocol, String endpoint) {
            this.subscriptionArn = subscriptionArn;
            this.topicArn = topicArn;
            this.protocol = protocol;
            this.endpoint = endpoint;
        }
    }

    private static final class StoredObject {
        final byte[] content;
        final String contentType;
        final String etag;
        final Date lastModified = new Date();

        StoredObject(byte[] content, String contentType) {
            this.content = content;
            this.contentType = contentType;
            this.etag = hex(digest("MD5", content));
        }
    }

    /** One request and the answer made to it. */
    private static final class Exchange {
        String method;
        URI uri;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body;
        int status = 200;
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        byte[] responseBody = new byte[0];

        void answer(int status, String contentType, String body) {
            this.status = status;
            responseHeaders.put("Content-Type", contentType);
            responseBody = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private final Map<String, StoredObject> objects = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> endpoints = new LinkedHashMap<>();
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();

    private ServerSocket serverSocket;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        AwsServer awsServer = start(port);
        System.out.println("AWS stand-in on port " + awsServer.getPort() + "; point the app's JVM at it with"
                + " -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + awsServer.getPort());
    }

    // ---------------------------------------------------------------------------------------------
    // Java API for tests and runs

    /** Starts a server on the loopback interface; port 0 picks a free port (see getPort). */
    public static AwsServer start(int port) throws IOException {
        final AwsServer awsServer = new AwsServer();
        awsServer.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        awsServer.executor = Executors.newCachedThreadPool();
        awsServer.executor.execute(awsServer::accept);
        return awsServer;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        executor.shutdownNow();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The keys stored in a bucket, in the order they were first put. */
    public synchronized List<String> getObjectKeys(String bucket) {
        List<String> keys = new ArrayList<>();
        for (String name : objects.keySet()) {
            if (name.startsWith(bucket + "/")) {
                keys.add(name.substring(bucket.length() + 1));
            }
        }
        return keys;
    }

    /** The SNS platform endpoints made, by ARN, each with its attributes (Token, CustomUserData, Enabled). */
    public synchronized Map<String, Map<String, String>> getEndpoints() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : endpoints.entrySet()) {
            copy.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
        }
        return copy;
    }

    /** The SNS subscriptions made, oldest first. */
    public synchronized List<Subscription> getSubscriptions() {
        return new ArrayList<>(subscriptions.values());
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(() -> connection(socket));
            } catch (IOException e) {
                return; // closed by stop
            }
        }
    }

    private void connection(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Exchange exchange = new Exchange();
            String[] requestLine = readLine(in).split(" ");
            exchange.method = requestLine[0];
            exchange.uri = new URI(requestLine[1]);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                exchange.headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(exchange.headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            int length = exchange.headers.containsKey("Content-Length") ? Integer.parseInt(exchange.headers.get("Content-Length")) : 0;
            exchange.body = in.readNBytes(length);
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.responseHeaders.clear();
                exchange.answer(500, "text/plain", String.valueOf(e));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(exchange.status).append(' ')
                    .append(exchange.status < 300 ? "OK" : "Error").append("\r\n");
            exchange.responseHeaders.put("x-amz-request-id", UUID.randomUUID().toString());
            exchange.responseHeaders.put("Content-Length", String.valueOf(exchange.responseBody.length));
            exchange.responseHeaders.put("Connection", "close");
            for (Map.Entry<String, String> header : exchange.responseHeaders.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(exchange.responseBody);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed mid-request");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private void handle(Exchange exchange) {
        // Through a proxy the request line holds the whole address; sent directly, the Host header names it.
        String host = exchange.uri.getHost() != null ? exchange.uri.getHost() : String.valueOf(exchange.headers.get("Host"));
        host = host.replaceFirst(":\\d+$", "");
        String target = exchange.headers.get("X-Amz-Target");
        if (target != null && target.startsWith("AWSCognitoIdentityService.")) {
            cognito(exchange, host, target.substring(target.indexOf('.') + 1));
        } else if (host.startsWith("sns.")) {
            sns(exchange);
        } else {
            s3(exchange, host);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Cognito Identity

    private void cognito(Exchange exchange, String host, String operation) {
        JsonObject request = new JsonParser().parse(new String(exchange.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (operation.equals("GetId")) {
            // cognito-identity.<region>.amazonaws.com: an identity id is "<region>:<uuid>"
            String region = host.split("\\.")[1];
            reply.addProperty("IdentityId", region + ":" + UUID.randomUUID());
        } else if (operation.equals("GetCredentialsForIdentity")) {
            // Any IdentityId gets credentials here, even one that GetId never handed out, unlike
            // Cognito, which answers ResourceNotFoundException for an unknown identity.
            String identityId = request.get("IdentityId").getAsString();
            long expiration = System.currentTimeMillis() / 1000 + CREDENTIALS_SECONDS;
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + hex(digest("SHA-1", identityId.getBytes(StandardCharsets.UTF_8)))
                    .substring(0, 16).toUpperCase(Locale.ROOT));
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", hex(digest("SHA-256",
                    (identityId + ":" + expiration).getBytes(StandardCharsets.UTF_8))));
            credentials.addProperty("Expiration", expiration);
            reply.addProperty("IdentityId", identityId);
            reply.add("Credentials", credentials);
        } else {
            reply.addProperty("__type", "UnknownOperationException");
            reply.addProperty("message", "Unknown operation " + operation);
            exchange.answer(400, "application/x-amz-json-1.1", reply.toString());
            return;
        }
        exchange.answer(200, "application/x-amz-json-1.1", reply.toString());
    }

    // ---------------------------------------------------------------------------------------------
    // SNS

    private void sns(Exchange exchange) {
        Map<String, String> params = parseForm(new String(exchange.body, StandardCharsets.UTF_8));
        if (exchange.uri.getRawQuery() != null) {
            params.putAll(parseForm(exchange.uri.getRawQuery()));
        }
        String action = String.valueOf(params.get("Action"));
        String result;
        synchronized (this) {
            if (action.equals("CreatePlatformEndpoint")) {
                // arn:aws:sns:<region>:<account>:app/<platform>/<name> -> ...:endpoint/<platform>/<name>/<id>;
                // the same application and token give the same endpoint, as SNS does.
                String applicationArn = params.get("PlatformApplicationArn");
                String token = params.get("Token");
                String endpointArn = applicationArn.replaceFirst(":app/", ":endpoint/") + "/"
                        + UUID.nameUUIDFromBytes((applicationArn + "\n" + token).getBytes(StandardCharsets.UTF_8));
                // An existing endpoint for the same application and token has its attributes
                // overwritten here, and the application ARN is not checked to exist; SNS instead
                // fails with InvalidParameter when the attributes sent differ from the ones
                // already stored.
                Map<String, String> attributes = endpoints.get(endpointArn);
                if (attributes == null) {
                    attributes = new LinkedHashMap<>();
                    attributes.put("Enabled", "true");
                    endpoints.put(endpointArn, attributes);
                }
                attributes.put("Token", token);
                if (params.containsKey("CustomUserData")) {
                    attributes.put("CustomUserData", params.get("CustomUserData"));
                }
                putEntries(attributes, params, "Attributes");
                result = "<EndpointArn>" + xml(endpointArn) + "</EndpointArn>";
            } else if (action.equals("SetEndpointAttributes")) {
                Map<String, String> attributes = endpoints.get(params.get("EndpointArn"));
                if (attributes == null) {
                    snsError(exchange, 404, "NotFound", "Endpoint does not exist");
                    return;
                }
                putEntries(attributes, params, "Attributes");
                result = null;
            } else if (action.equals("Subscribe")) {
                String topicArn = params.get("TopicArn");
                String protocol = params.get("Protocol");
                String endpoint = params.get("Endpoint");
                // The ARN is returned at once for any protocol, and the topic need not exist; SNS
                // answers "pending confirmation" for protocols that must be confirmed, such as
                // email or http, and NotFound for an unknown topic.
                String subscriptionArn = topicArn + ":"
                        + UUID.nameUUIDFromBytes((topicArn + "\n" + protocol + "\n" + endpoint).getBytes(StandardCharsets.UTF_8));
                subscriptions.put(subscriptionArn, new Subscription(subscriptionArn, topicArn, protocol, endpoint));
                result = "<SubscriptionArn>" + xml(subscriptionArn) + "</SubscriptionArn>";
            } else {
                snsError(exchange, 400, "InvalidAction", "The action " + action + " is not valid for this endpoint.");
                return;
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<").append(action)
                .append("Response xmlns=\"").append(SNS_NAMESPACE).append("\">");
        if (result != null) {
            xml.append('<').append(action).append("Result>").append(result).append("</").append(action).append("Result>");
        }
        xml.append("<ResponseMetadata><RequestId>").append(UUID.randomUUID()).append("</RequestId></ResponseMetadata></")
                .append(action).append("Response>");
        exchange.answer(200, "text/xml", xml.toString());
    }

    /** Query API maps: name.entry.N.key / name.entry.N.value. */
    private static void putEntries(Map<String, String> into, Map<String, String> params, String name) {
        for (int n = 1; params.containsKey(name + ".entry." + n + ".key"); n++) {
            into.put(params.get(name + ".entry." + n + ".key"), params.get(name + ".entry." + n + ".value"));
        }
    }

    private static void snsError(Exchange exchange, int status, String code, String message) {
        exchange.answer(status, "text/xml", "<ErrorResponse xmlns=\"" + SNS_NAMESPACE + "\"><Error><Type>Sender</Type><Code>"
                + code + "</Code><Message>" + xml(message) + "</Message></Error><RequestId>" + UUID.randomUUID()
                + "</RequestId></ErrorResponse>");
    }

    // ---------------------------------------------------------------------------------------------
    // S3

    private void s3(Exchange exchange, String host) {
        String path = exchange.uri.getPath() == null ? "" : exchange.uri.getPath().substring(1);
        String bucket;
        String key;
        int s3 = host.indexOf(".s3");
        if (s3 > 0) {
            bucket = host.substring(0, s3);
            key = path;
        } else {
            int slash = path.indexOf('/');
            bucket = slash < 0 ? path : path.substring(0, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        // A PUT with no key, which creates a bucket on S3, answers 200 here without storing
        // anything; buckets are never tracked, so no request ever gets S3's NoSuchBucket.
        if (exchange.method.equals("PUT") && !key.isEmpty()) {
            byte[] content = exchange.body;
            if (exchange.headers.containsKey("x-amz-decoded-content-length")) {
                content = decodeAwsChunked(content);
            }
            // Only the body and Content-Type are kept: x-amz-meta-* headers are dropped and
            // Content-MD5 is not compared, whereas S3 keeps user metadata and rejects a mismatched
            // Content-MD5 with BadDigest.
            StoredObject object = new StoredObject(content, exchange.headers.get("Content-Type"));
            synchronized (this) {
                objects.put(bucket + "/" + key, object);
            }
            exchange.responseHeaders.put("ETag", "\"" + object.etag + "\"");
        } else if (exchange.method.equals("GET")) {
            StoredObject object;
            synchronized (this) {
                // An empty key looks up "bucket/" and answers NoSuchKey, where S3 would list the
                // bucket; a Range header is ignored and the whole object is sent with 200, not
                // 206.
                object = objects.get(bucket + "/" + key);
            }
            if (object == null) {
                exchange.answer(404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message><Key>" + xml(key) + "</Key></Error>");
                return;
            }
            SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.responseHeaders.put("ETag", "\"" + object.etag + "\"");
            exchange.responseHeaders.put("Last-Modified", rfc1123.format(object.lastModified));
            exchange.responseHeaders.put("Content-Type", object.contentType != null ? object.contentType : "binary/octet-stream");
            exchange.responseBody = object.content;
        } else {
            // HEAD, DELETE and every other method answer 501 here, though S3 supports HEAD and
            // DELETE on objects.
            exchange.answer(501, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NotImplemented</Code>"
                    + "<Message>A header you provided implies functionality that is not implemented</Message></Error>");
        }
    }

    /** The SDK's signed chunks: "<hex size>;chunk-signature=<sig>\r\n<data>\r\n", ending with a 0-size chunk. */
    private static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = pos;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            int size = Integer.parseInt(new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII).split(";")[0], 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            pos = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] digest(String algorithm, byte[] input) {
        try {
            return MessageDigest.getInstance(algorithm).digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
