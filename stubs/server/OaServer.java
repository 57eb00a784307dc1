/*
 * Stand-in for the company's OA server, which can't be had here. It serves the app's JSON API
 * (POST /Webservice/AppGetData.aspx, dispatching on flag), the SOAP image upload
 * (/Webservice/WebService.asmx), the files under /AttachFile/ and /Download/ and a plain H5 page
 * at each app's MUrl. Its state lives in memory, seeded from seed.txt beside this file.
 *
 * Run: java stubs/server/OaServer.java [port] [seed file] [file folder]
 * It prints "OaServer listening on <port>" once it serves (port 0 picks a free one).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OaServer {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] EMP_KEYS = {"EmpCode", "Password", "RealName", "UserName", "Sur", "AllSpell", "DeptCode", "DepartmentName",
            "CompanyName", "CompanyType", "JobName", "Mobile1", "ShortMobile", "Telephone1", "Email", "IsOpenPhone", "AttendCode", "Profile", "UpdateData"};
    static final String[] APP_KEYS = {"MCode", "MName", "MUrl", "MImage", "Date", "IsAvailable", "SerialNumber"};

    final Map<String, Map<String, String>> employees = new LinkedHashMap<>();
    final Map<String, String> deletedAt = new HashMap<>();
    final List<Map<String, String>> apps = new ArrayList<>();
    final Map<String, String> settings = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Notice> notices = new LinkedHashMap<>();
    final Map<String, Set<String>> readReminders = new HashMap<>();
    final List<String> seeLog = new ArrayList<>();
    final Path files;
    LocalDateTime lastStamp = LocalDateTime.MIN;

    static class Group {
        String id, name, owner, createDate;
        boolean tag, deleted;
        final List<String> members = new ArrayList<>();
    }

    static class Notice {
        int id;
        String from, text, createDate, updateDate;
        boolean call, back;
        final Map<String, Boolean> receipts = new LinkedHashMap<>();
    }

    OaServer(Path seed, Path files) throws IOException {
        this.files = files;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t", -1);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (cells[0].equals("emp")) {
                employees.put(cells[1], row(EMP_KEYS, cells));
            } else if (cells[0].equals("app")) {
                apps.add(row(APP_KEYS, cells));
            } else if (cells[0].equals("setting")) {
                settings.put(cells[1], cells[2]);
            }
        }
    }

    static Map<String, String> row(String[] keys, String[] cells) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            row.put(keys[i], i + 1 < cells.length ? cells[i + 1] : "");
        }
        return row;
    }

    /** A time stamp later than every one given before, so "changed after" lists never miss a change. */
    String stamp() {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        lastStamp = now.isAfter(lastStamp) ? now : lastStamp.plusSeconds(1);
        return lastStamp.format(DATE);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path here = Paths.get("stubs", "server");
        Path seed = args.length > 1 ? Paths.get(args[1]) : here.resolve("seed.txt");
        Path files = args.length > 2 ? Paths.get(args[2]) : Files.createTempDirectory("oa-files");
        OaServer server = new OaServer(seed, files);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("OaServer listening on " + http.getAddress().getPort());
        System.out.flush();
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equalsIgnoreCase("/Webservice/AppGetData.aspx")) {
                Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                api(ex, params);
            } else if (path.equalsIgnoreCase("/Webservice/WebService.asmx")) {
                upload(ex, new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith("/AttachFile/") || path.startsWith("/Download/")) {
                Path file = files.resolve(path.substring(1)).normalize();
                if (file.startsWith(files) && Files.isRegularFile(file)) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/Admin")) {
                admin(ex, parseForm(ex.getRequestURI().getRawQuery()));
            } else {
                page(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The session's employee, from the Cookie header or the token parameter; null when neither is live. */
    String user(HttpExchange ex, Map<String, String> params) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("ASP.NET_SessionId") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return tokens.get(params.getOrDefault("token", ""));
    }

    void api(HttpExchange ex, Map<String, String> p) throws IOException {
        String flag = p.getOrDefault("flag", "");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Event", 0);
        reply.put("msg", "");
        reply.put("data", null);
        if (flag.equals("Login")) {
            Map<String, String> emp = employees.get(p.getOrDefault("username", ""));
            if (emp == null || deletedAt.containsKey(emp.get("EmpCode"))) {
                reply.put("Event", 1);
                reply.put("msg", "NoEmp");
            } else if (!emp.get("Password").equals(p.getOrDefault("password", ""))) {
                reply.put("Event", 1);
                reply.put("msg", "PwdError");
            } else {
                String session = UUID.randomUUID().toString().replace("-", "");
                String token = UUID.randomUUID().toString();
                sessions.put(session, emp.get("EmpCode"));
                tokens.put(token, emp.get("EmpCode"));
                ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + session + "; path=/; HttpOnly");
                reply.put("token", token);
                reply.put("data", List.of(userLogin(emp)));
            }
        } else {
            String user = user(ex, p);
            if (user == null) {
                reply.put("Event", 1001);
                reply.put("msg", "token invalid");
            } else {
                call(flag, user, p, reply);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    Map<String, Object> userLogin(Map<String, String> emp) {
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : new String[]{"EmpCode", "UserName", "RealName", "Password", "CompanyType", "CompanyName", "DeptCode",
                "JobName", "Mobile1", "ShortMobile", "Telephone1", "Email"}) {
            user.put(key, emp.get(key));
        }
        user.put("DeptName", emp.get("DepartmentName"));
        user.put("EditDate", emp.get("UpdateData"));
        user.put("IsTwoLevePs", "1");
        return user;
    }

    static boolean after(String value, String since) {
        return since == null || since.isEmpty() || (value != null && value.compareTo(since) > 0);
    }

    static List<String> codes(String list) {
        List<String> codes = new ArrayList<>();
        for (String code : (list == null ? "" : list).split("[;,]")) {
            if (!code.isBlank()) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    void call(String flag, String user, Map<String, String> p, Map<String, Object> reply) {
        Map<String, String> me = employees.get(user);
        switch (flag) {
            case "GetAddress": {
                String since = p.get("UpdateDate");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> emp : employees.values()) {
                    if (!deletedAt.containsKey(emp.get("EmpCode")) && after(emp.get("UpdateData"), since)) {
                        Map<String, String> row = new LinkedHashMap<>(emp);
                        row.remove("Password");
                        rows.add(row);
                    }
                }
                StringBuilder deleted = new StringBuilder();
                deletedAt.forEach((code, date) -> {
                    if (after(date, since)) {
                        deleted.append(code).append(',');
                    }
                });
                reply.put("data", rows);
                reply.put("DeleteId", deleted.toString());
                break;
            }
            case "getAppModel": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, String> app : apps) {
                    if (after(app.get("Date"), p.get("UpdateData"))) {
                        Map<String, Object> row = new LinkedHashMap<>(app);
                        row.put("SerialNumber", Integer.parseInt(app.get("SerialNumber")));
                        rows.add(row);
                    }
                }
                reply.put("data", rows);
                break;
            }
            case "getGroup": {
                List<Object> rows = new ArrayList<>();
                for (Group group : groups.values()) {
                    if (!group.deleted && group.members.contains(user)) {
                        rows.add(group(group));
                    }
                }
                reply.put("data", rows);
                break;
            }
            case "CreateGroup": {
                Group group = new Group();
                group.id = String.valueOf(1001 + groups.size());
                group.name = p.getOrDefault("groupName", "");
                group.owner = p.getOrDefault("groupOwner", user);
                group.tag = "0".equals(p.get("isTag"));
                group.createDate = stamp();
                group.members.add(group.owner);
                for (String code : codes(p.get("members"))) {
                    if (!group.members.contains(code)) {
                        group.members.add(code);
                    }
                }
                groups.put(group.id, group);
                reply.put("data", List.of(group(group)));
                break;
            }
            case "setGroupIsTag":
            case "setGroupName":
            case "setGroupMembers": {
                Group group = groups.get(p.containsKey("groupId") ? p.get("groupId") : p.get("GroupId"));
                if (group == null || group.deleted) {
                    reply.put("Event", 2);
                    reply.put("msg", "NoGroup");
                    break;
                }
                if (flag.equals("setGroupIsTag")) {
                    group.tag = true;
                } else if (flag.equals("setGroupName")) {
                    group.name = p.getOrDefault("groupname", group.name);
                } else {
                    for (String code : codes(p.get("members"))) {
                        if ("0".equals(p.get("type")) && !group.members.contains(code)) {
                            group.members.add(code);
                        } else if ("1".equals(p.get("type"))) {
                            group.members.remove(code);
                        }
                    }
                }
                reply.put("data", List.of(group(group)));
                break;
            }
            case "deleteGroup": {
                Group group = groups.get(p.get("GroupId"));
                if (group != null) {
                    if ("0".equals(p.get("isOwner")) && group.owner.equals(user)) {
                        group.deleted = true;
                    } else {
                        group.members.removeAll(codes(p.get("members")));
                    }
                }
                reply.put("data", "");
                break;
            }
            case "GroupExitByServer": {
                List<String> gone = new ArrayList<>();
                for (String id : codes(p.get("GroupIds"))) {
                    Group group = groups.get(id);
                    if (group == null || group.deleted || !group.members.contains(user)) {
                        gone.add(id);
                    }
                }
                reply.put("data", gone);
                break;
            }
            case "SelectRemindForUpdate": {
                Set<String> read = readReminders.getOrDefault(user, Set.of());
                StringBuilder ids = new StringBuilder();
                for (Notice notice : notices.values()) {
                    String id = String.valueOf(notice.id);
                    if (Boolean.FALSE.equals(notice.receipts.get(user)) && !read.contains(id)) {
                        ids.append(id).append(';');
                    }
                }
                Map<String, String> reminders = new LinkedHashMap<>();
                if (ids.length() > 0) {
                    reminders.put("broadcast", ids.toString());
                }
                reply.put("data", reminders);
                break;
            }
            case "UpRemindOne":
                readReminders.computeIfAbsent(user, k -> new HashSet<>()).add(p.getOrDefault("smsid", ""));
                break;
            case "UpdateUserProfile": {
                String profile = "/AttachFile/EmpPhoto/" + p.getOrDefault("fileName", "");
                me.put("Profile", profile);
                me.put("UpdateData", stamp());
                reply.put("msg", profile);
                break;
            }
            case "AddRessOperation": {
                if (!p.getOrDefault("password", "").isEmpty()) {
                    me.put("Password", p.get("password"));
                }
                if (!p.getOrDefault("phone", "").isEmpty()) {
                    me.put("Mobile1", p.get("phone"));
                    me.put("UpdateData", stamp());
                }
                break;
            }
            case "InsertSeeLogListAdd":
                seeLog.add(user + ":" + p.getOrDefault("Module", ""));
                reply.put("data", String.valueOf(seeLog.size()));
                break;
            case "GetWebConfig":
                reply.put("data", Json.write(new LinkedHashMap<String, Object>(settings)));
                break;
            case "ApplicationUpdate": {
                String latest = settings.getOrDefault("AppVersion", "");
                List<Object> updates = new ArrayList<>();
                if (latest.compareTo(p.getOrDefault("version", "")) > 0) {
                    updates.add(Map.of("Version", latest, "FileName", "dc_oa.apk"));
                }
                reply.put("data", updates);
                break;
            }
            case "SendPushByFirstLogin":
                break;
            case "SendBroadCast": {
                Notice notice = new Notice();
                notice.id = notices.size() + 1;
                notice.from = user;
                notice.text = p.getOrDefault("MediaTxt", "");
                notice.call = "1".equals(p.get("iscall"));
                notice.back = "1".equals(p.get("isback"));
                notice.createDate = notice.updateDate = stamp();
                for (String code : codes(p.get("ToCode"))) {
                    notice.receipts.put(code, false);
                }
                if (notice.receipts.isEmpty() || notice.text.isEmpty()) {
                    reply.put("Event", 2);
                    reply.put("msg", "NoReceiver");
                    break;
                }
                notices.put(notice.id, notice);
                reply.put("data", List.of(notice(notice, user)));
                break;
            }
            case "SelectBroadCast": {
                List<Notice> mine = new ArrayList<>();
                for (Notice notice : notices.values()) {
                    if (notice.from.equals(user) || notice.receipts.containsKey(user)) {
                        mine.add(notice);
                    }
                }
                mine.sort((a, b) -> b.createDate.compareTo(a.createDate) != 0 ? b.createDate.compareTo(a.createDate) : b.id - a.id);
                String id = p.getOrDefault("Id", "");
                String date = p.getOrDefault("updateDate", "");
                List<Object> rows = new ArrayList<>();
                for (Notice notice : mine) {
                    boolean wanted;
                    if ("1".equals(p.get("updatetype"))) {
                        wanted = notice.createDate.compareTo(date) < 0;
                    } else if (!id.isEmpty()) {
                        wanted = String.valueOf(notice.id).equals(id);
                    } else {
                        wanted = after(notice.updateDate, date);
                    }
                    if (wanted && rows.size() < 20) {
                        rows.add(notice(notice, user));
                    }
                }
                reply.put("data", rows);
                break;
            }
            case "SelectBroadCastDetail": {
                Notice notice = notices.get(parseId(p.get("NoticeId")));
                List<Object> rows = new ArrayList<>();
                if (notice != null) {
                    notice.receipts.forEach((code, confirmed) -> {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("ToCode", code);
                        row.put("ToName", employees.containsKey(code) ? employees.get(code).get("RealName") : code);
                        row.put("Msg", confirmed ? "confirmed" : "unconfirmed");
                        row.put("IsConfirm", confirmed);
                        rows.add(row);
                    });
                }
                reply.put("data", rows);
                break;
            }
            case "ConfirmReceive": {
                Notice notice = notices.get(parseId(p.get("NoticeId")));
                if (notice == null || !notice.receipts.containsKey(user)) {
                    reply.put("Event", 2);
                    reply.put("msg", "NoNotice");
                    break;
                }
                notice.receipts.put(user, true);
                notice.updateDate = stamp();
                reply.put("data", List.of(notice(notice, user)));
                break;
            }
            case "IsOpenLandingCall":
                reply.put("data", Integer.parseInt(settings.getOrDefault("LandingCall", "0")));
                break;
            default:
                reply.put("Event", 2);
                reply.put("msg", "unknown flag " + flag);
        }
    }

    static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    Map<String, Object> group(Group group) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("GroupId", group.id);
        row.put("GroupName", group.name);
        row.put("Member", String.join(";", group.members) + ";");
        row.put("CreateDate", group.createDate);
        row.put("IsTag", group.tag);
        return row;
    }

    Map<String, Object> notice(Notice notice, String user) {
        int confirmed = 0;
        for (boolean value : notice.receipts.values()) {
            confirmed += value ? 1 : 0;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Id", notice.id);
        row.put("FromCode", notice.from);
        row.put("FromName", employees.containsKey(notice.from) ? employees.get(notice.from).get("RealName") : notice.from);
        row.put("MediaTxt", notice.text);
        row.put("CreateDate", notice.createDate);
        row.put("UpdateDate", notice.updateDate);
        row.put("Confirm", confirmed);
        row.put("UnConfirm", notice.receipts.size() - confirmed);
        row.put("IsConfirm", notice.receipts.getOrDefault(user, true));
        return row;
    }

    /** Changes made by hand on the server: drop every session, remove an employee, or add an app. */
    void admin(HttpExchange ex, Map<String, String> p) throws IOException {
        String flag = p.getOrDefault("flag", "");
        if (flag.equals("DropSessions")) {
            sessions.clear();
            tokens.clear();
        } else if (flag.equals("DeleteEmp") && employees.containsKey(p.get("EmpCode"))) {
            deletedAt.put(p.get("EmpCode"), stamp());
        } else if (flag.equals("AddApp")) {
            apps.add(row(APP_KEYS, new String[]{"app", p.get("MCode"), p.get("MName"), p.get("MUrl"), p.get("MImage"), stamp(), "True", "0"}));
        } else {
            send(ex, 400, "text/plain", ("unknown " + flag).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    void upload(HttpExchange ex, String xml) throws IOException {
        String name = Paths.get(element(xml, "filename")).getFileName().toString();
        String pathType = Paths.get(element(xml, "PathType")).getFileName().toString();
        byte[] image = Base64.getMimeDecoder().decode(element(xml, "image"));
        Path dir = files.resolve("AttachFile").resolve(pathType);
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), image);
        String result = Json.write(Map.of("Event", 0, "msg", "", "data", "/AttachFile/" + pathType + "/" + name));
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><NewUploadImageResponse xmlns=\"" + element(xml, null) + "\"><NewUploadImageResult>"
                + result.replace("&", "&amp;").replace("<", "&lt;") + "</NewUploadImageResult></NewUploadImageResponse></soap:Body></soap:Envelope>";
        send(ex, 200, "application/soap+xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of the element with that local name; for null, the namespace of NewUploadImage. */
    static String element(String xml, String localName) {
        Pattern pattern = localName == null
                ? Pattern.compile("<(?:\\w+:)?NewUploadImage\\b[^>]*\\bxmlns=\"([^\"]*)\"")
                : Pattern.compile("<(?:\\w+:)?" + localName + "\\b[^>]*>([^<]*)</", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(xml);
        if (!matcher.find()) {
            throw new IllegalArgumentException("no " + localName);
        }
        return matcher.group(1).trim();
    }

    /** The H5 page of an app: its name, and buttons that call the app's JavaScript bridge. */
    void page(HttpExchange ex, String path) throws IOException {
        for (Map<String, String> app : apps) {
            if (path.equals(app.get("MUrl"))) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + app.get("MName") + "</title></head><body>"
                        + "<h1>" + app.get("MName") + "</h1>"
                        + "<button id=\"toast\" onclick=\"android.ToastShow('" + app.get("MName") + "')\">Toast</button>"
                        + "<button id=\"person\" onclick=\"android.Select_Person_To('[]')\">Person</button>"
                        + "<a id=\"next\" href=\"" + path + "?page=2\">Next</a>"
                        + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static class Json {
        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(first ? "" : ",");
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    first = false;
                }
                out.append('}');
            } else if (value instanceof Collection) {
                out.append('[');
                boolean first = true;
                for (Object item : (Collection<?>) value) {
                    out.append(first ? "" : ",");
                    write(item, out);
                    first = false;
                }
                out.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                out.append(value);
            } else {
                out.append('"');
                for (char c : value.toString().toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            }
        }
    }
}
