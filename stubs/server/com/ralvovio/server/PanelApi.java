/*
 * Stand-in for the web panel's user API (NOTES.md, "stubs/"): accounts and e-mail codes, sessions,
 * the subscription, plans, coupons, pay methods, orders and their pay page, balance, tickets,
 * notices, invites and commission, traffic log and check-in, all kept in memory. Routes are the
 * app's own (com.ralvovio.demo.ApiRoutes). A request that breaks a rule gets the panel's error
 * reply {"code", "msg"}.
 */
package com.ralvovio.server;

import com.ralvovio.demo.ApiRoutes;
import com.ralvovio.server.PanelServer.Call;
import com.ralvovio.server.PanelServer.Reply;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PanelApi {
    static final long GB = 1024L * 1024 * 1024;
    static final String[] PERIODS = {"month_price", "quarter_price", "half_year_price", "year_price",
            "two_year_price", "three_year_price", "onetime_price", "reset_price"};
    static final int[] PERIOD_MONTHS = {1, 3, 6, 12, 24, 36, 1200, 0};
    static final int ORDER_PENDING = 0, ORDER_CANCELLED = 2, ORDER_PAID = 3;
    /** The pay page that a checkout hands out, with the order's trade_no; visiting it pays the order. */
    static final String PAY_PAGE = "pay";

    /** A rule the request broke: answered with the panel's error reply. */
    static final class PanelError extends RuntimeException {
        final int code;

        PanelError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Account {
        String id, email, password, token = UUID.randomUUID().toString().replace("-", ""), invitedBy;
        int balance, commission, commissionTotal, planId;
        long expiredAt, transferEnable, u, d, createdAt = now();
        LocalDate checkedIn;
        final List<Map<String, Object>> traffic = new ArrayList<>(), commissionLog = new ArrayList<>();
        final List<String> inviteCodes = new ArrayList<>();
    }

    static final class Order {
        String tradeNo, period, userId;
        int planId, totalAmount, discountAmount, status = ORDER_PENDING;
        long createdAt = now(), updatedAt = createdAt;
    }

    static final class Ticket {
        String id, userId, subject;
        int level, status, replyStatus;
        long createdAt = now();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, Object>> plans = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> coupons = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> payMethods = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<String> withdrawMethods = List.of("alipay", "USDT");
    private final int commissionRate = 10;

    public PanelApi() {
        plan(1, "Basic", 100, 1500, 4000, 7500, 500);
        plan(2, "Pro", 500, 2500, 7000, 13000, 1000);
        coupons.put("WELCOME10", map("id", "1", "code", "WELCOME10", "name", "10 % off", "type", 2, "value", 10));
        coupons.put("MINUS5", map("id", "2", "code", "MINUS5", "name", "5.00 off", "type", 1, "value", 500));
        payMethods.add(map("id", "1", "name", "Alipay", "method", "alipay", "icon", ""));
        payMethods.add(map("id", "2", "name", "WeChat Pay", "method", "wechat", "icon", ""));
        notices.add(map("id", "1", "title", "Welcome", "content", "New lines are online.", "created_at", now()));
    }

    /** The code last sent to this e-mail address, as the mail would carry it. */
    public String emailCode(String email) {
        return emailCodes.get(email);
    }

    /** For the subscription (SubscriptionRoutes.Accounts): null for an unknown token, else whether a plan is current. */
    public Boolean paid(String token) {
        return accounts.values().stream().filter(a -> a.token.equals(token)).findFirst()
                .map(a -> a.planId != 0 && a.expiredAt > now()).orElse(null);
    }

    /** Makes an account as a sign-up would (the start command's signed-in run). */
    public void addAccount(String email, String password) {
        newAccount(email, password);
    }

    private Account newAccount(String email, String password) {
        Account account = new Account();
        account.password = checkPassword(password);
        account.id = String.valueOf(ids.incrementAndGet());
        account.email = email;
        accounts.put(email, account);
        return account;
    }

    /** Makes an account that signed up with an invite code of the inviter. */
    public void addInvitee(String inviterEmail, String email, String password) {
        newAccount(email, password).invitedBy = known(inviterEmail).id;
    }

    /** Gives the account a month of the plan through a paid order (the start command's signed-in run). */
    public void addPlan(String email, int planId) {
        Order order = newOrder(known(email), "month_price");
        order.planId = planId;
        order.totalAmount = (Integer) plans.get(planId).get("month_price");
        pay(order);
    }

    /** Records traffic that a line reports for an account (bytes). */
    public void addTraffic(String email, long up, long down) {
        Account account = accounts.get(email);
        account.u += up;
        account.d += down;
        account.traffic.add(0, map("record_at", now(), "u", up, "d", down, "server_rate", "1.00"));
    }

    public PanelServer register(PanelServer server) {
        post(server, ApiRoutes.SEND_EMAIL_CODE, this::sendEmailCode);
        post(server, ApiRoutes.CHECK_EMAIL_CODE, c -> {
            checkCode(c.param("email"), c.param("email_code"));
            return ok(null);
        });
        get(server, ApiRoutes.CHECK_EMAIL, c -> value(!accounts.containsKey(String.valueOf(c.param("email")))));
        post(server, ApiRoutes.REGISTER, this::signUp);
        post(server, ApiRoutes.LOGIN, this::signIn);
        post(server, ApiRoutes.FORGET, c -> {
            Account account = known(c.param("email"));
            checkCode(account.email, c.param("email_code"));
            account.password = checkPassword(c.param("password"));
            emailCodes.remove(account.email);
            return ok(null);
        });
        post(server, ApiRoutes.CHANGE_PASSWORD, c -> {
            Account account = user(c);
            if (!account.password.equals(c.param("old_password"))) throw new PanelError(400, "The old password is wrong");
            account.password = checkPassword(c.param("new_password"));
            return ok(null);
        });
        get(server, ApiRoutes.USER_INFO, c -> account(user(c)));
        get(server, ApiRoutes.SUBSCRIBE, c -> Map.of("data", subscription(c, user(c))));
        get(server, ApiRoutes.TOKEN, c -> value(user(c).token));
        get(server, ApiRoutes.SUBSCRIBE_TOKEN, c -> value(user(c).token));
        post(server, ApiRoutes.CHECK_IN, this::checkIn);
        get(server, ApiRoutes.PLANS, c -> c.param("id") == null ? new ArrayList<>(plans.values()) : plan(c.param("id")));
        post(server, ApiRoutes.COUPON_CHECK, c -> coupon(c.param("code"), plan(c.param("plan_id"))));
        get(server, ApiRoutes.PAY_METHODS, c -> payMethods);
        post(server, ApiRoutes.ORDER_SAVE, this::createOrder);
        get(server, ApiRoutes.ORDERS, c -> {
            Account account = user(c);
            return orders.values().stream().filter(o -> o.userId.equals(account.id))
                    .sorted((a, b) -> Long.compare(b.createdAt, a.createdAt)).map(this::order).toList();
        });
        get(server, ApiRoutes.ORDER_DETAIL, c -> order(order(user(c), c.param("trade_no"))));
        post(server, ApiRoutes.ORDER_CHECKOUT, this::checkout);
        get(server, ApiRoutes.ORDER_CHECK, c -> value(order(user(c), c.param("trade_no")).status == ORDER_PAID));
        post(server, ApiRoutes.ORDER_CANCEL, c -> {
            Order order = order(user(c), c.param("trade_no"));
            if (order.status != ORDER_PENDING) throw new PanelError(400, "Only a pending order can be cancelled");
            order.status = ORDER_CANCELLED;
            order.updatedAt = now();
            return ok(null);
        });
        server.route("GET", "/" + PAY_PAGE, c -> {
            Order order = orders.get(String.valueOf(c.param("trade_no")));
            if (order == null) return Reply.text(404, "text/html", "<p>No such order</p>");
            if (order.status == ORDER_PENDING) pay(order);
            return Reply.text(200, "text/html", order.status == ORDER_PAID ? "<p>Paid</p>" : "<p>Order closed</p>");
        });
        post(server, ApiRoutes.TICKET_SAVE, this::createTicket);
        get(server, ApiRoutes.TICKETS, c -> {
            Account account = user(c);
            if (c.param("id") != null) return ticket(ticket(account, c.param("id")), account, true);
            return tickets.values().stream().filter(t -> t.userId.equals(account.id))
                    .sorted((a, b) -> Long.compare(b.createdAt, a.createdAt)).map(t -> ticket(t, account, false)).toList();
        });
        post(server, ApiRoutes.TICKET_REPLY, c -> {
            Account account = user(c);
            Ticket ticket = ticket(account, c.param("id"));
            if (ticket.status == 1) throw new PanelError(400, "The ticket is closed");
            ticket.messages.add(message(ticket, account.id, required(c, "message")));
            ticket.replyStatus = 0;
            return ok(null);
        });
        post(server, ApiRoutes.TICKET_CLOSE, c -> {
            ticket(user(c), c.param("id")).status = 1;
            return ok(null);
        });
        post(server, ApiRoutes.WITHDRAW, this::withdraw);
        get(server, ApiRoutes.NOTICES, c -> {
            user(c);
            return notices;
        });
        get(server, ApiRoutes.INVITES, c -> {
            Account account = user(c);
            List<Map<String, Object>> codes = account.inviteCodes.stream().map(code -> map("code", code)).toList();
            long invited = accounts.values().stream().filter(a -> account.id.equals(a.invitedBy)).count();
            return map("codes", codes, "stat", List.of(invited, account.commissionTotal, 0, commissionRate, account.commission));
        });
        get(server, ApiRoutes.INVITE_SAVE, c -> {
            Account account = user(c);
            if (account.inviteCodes.size() >= 5) throw new PanelError(400, "At most 5 invite codes");
            account.inviteCodes.add(Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8));
            return ok(null);
        });
        get(server, ApiRoutes.INVITE_DETAILS, c -> user(c).commissionLog);
        get(server, ApiRoutes.COMM_CONFIG, c -> map("withdraw_methods", withdrawMethods, "withdraw_close", 0,
                "commission_distribution_enable", 0, "currency", "CNY", "currency_symbol", "¥"));
        post(server, ApiRoutes.TRANSFER, c -> {
            Account account = user(c);
            int amount = amount(c.param("transfer_amount"), account.commission);
            account.commission -= amount;
            account.balance += amount;
            return ok(null);
        });
        get(server, ApiRoutes.TRAFFIC_LOG, c -> user(c).traffic);
        return server;
    }

    // ---- accounts

    private Object sendEmailCode(Call call) {
        String email = required(call, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new PanelError(400, "The e-mail address is not valid");
        emailCodes.put(email, String.format("%06d", random.nextInt(1_000_000)));
        return ok(null);
    }

    private void checkCode(String email, String code) {
        if (code == null || !code.equals(emailCodes.get(email))) throw new PanelError(400, "The e-mail code is wrong");
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 8) throw new PanelError(400, "The password needs at least 8 characters");
        return password;
    }

    private Object signUp(Call call) {
        String email = required(call, "email");
        if (accounts.containsKey(email)) throw new PanelError(400, "The e-mail address is already in use");
        checkCode(email, call.param("email_code"));
        Account account = newAccount(email, call.param("password"));
        String inviteCode = call.param("invite_code");
        if (inviteCode != null) {
            accounts.values().stream().filter(a -> a.inviteCodes.contains(inviteCode)).findFirst()
                    .ifPresent(inviter -> account.invitedBy = inviter.id);
        }
        emailCodes.remove(email);
        return session(account);
    }

    private Object signIn(Call call) {
        Account account = accounts.get(String.valueOf(call.param("email")));
        if (account == null || !account.password.equals(call.param("password"))) {
            throw new PanelError(400, "Incorrect email or password");
        }
        return session(account);
    }

    /** Opens a session: its cookie comes in the reply body (and as Set-Cookie) with the token. */
    private Reply session(Account account) {
        String cookie = "session=" + UUID.randomUUID();
        sessions.put(cookie, account);
        Map<String, Object> body = account(account);
        body.put("cookie", List.of(cookie));
        body.put("token", account.token);
        return Reply.json(body).header("Set-Cookie", cookie + "; Path=/");
    }

    private Account user(Call call) {
        String header = call.header("Cookie");
        if (header != null) {
            for (String cookie : header.split(";\\s*")) {
                Account account = sessions.get(cookie.trim());
                if (account != null) return account;
            }
        }
        throw new PanelError(403, "Not signed in");
    }

    private Account known(String email) {
        Account account = accounts.get(String.valueOf(email));
        if (account == null) throw new PanelError(400, "No account with this e-mail address");
        return account;
    }

    private Map<String, Object> account(Account account) {
        return map("id", account.id, "email", account.email, "avatar_url", "", "balance", account.balance,
                "commission_balance", account.commission, "plan_id", account.planId,
                "expired_at", account.expiredAt == 0 ? null : account.expiredAt,
                "transfer_enable", account.transferEnable, "u", account.u, "d", account.d,
                "created_at", account.createdAt);
    }

    private Map<String, Object> subscription(Call call, Account account) {
        Map<String, Object> data = account(account);
        data.put("plan", account.planId == 0 ? null : plans.get(account.planId));
        data.put("token", account.token);
        data.put("reset_day", account.planId == 0 ? null : String.valueOf(daysToReset(account)));
        data.put("subscribe_url", base(call) + "/api/v1/client/subscribe?token=" + account.token);
        return data;
    }

    private static long daysToReset(Account account) {
        LocalDate today = LocalDate.now();
        LocalDate next = today.withDayOfMonth(1).plusMonths(1);
        return next.toEpochDay() - today.toEpochDay();
    }

    private Object checkIn(Call call) {
        Account account = user(call);
        if (LocalDate.now().equals(account.checkedIn)) throw new PanelError(400, "Already checked in today");
        account.checkedIn = LocalDate.now();
        account.transferEnable += 100L * 1024 * 1024;
        return map("code", 0, "msg", "Checked in: 100 MB added");
    }

    // ---- plans, coupons, orders

    private void plan(int id, String name, int month, int quarter, int halfYear, int year, int reset) {
        plans.put(id, map("id", String.valueOf(id), "group_id", "1", "name", name, "show", 1, "renew", 1,
                "content", name + " plan", "transfer_enable", String.valueOf(id * 100), "month_price", month,
                "quarter_price", quarter, "half_year_price", halfYear, "year_price", year, "reset_price", reset));
    }

    private Map<String, Object> plan(String id) {
        Map<String, Object> plan = null;
        try {
            plan = plans.get(Integer.parseInt(String.valueOf(id)));
        } catch (NumberFormatException ignored) {
        }
        if (plan == null) throw new PanelError(400, "No such plan");
        return plan;
    }

    private Map<String, Object> coupon(String code, Map<String, Object> plan) {
        Map<String, Object> coupon = coupons.get(String.valueOf(code));
        if (coupon == null) throw new PanelError(400, "The coupon is not valid");
        return coupon;
    }

    private Object createOrder(Call call) {
        Account account = user(call);
        if (orders.values().stream().anyMatch(o -> o.userId.equals(account.id) && o.status == ORDER_PENDING)) {
            throw new PanelError(400, "There is an unpaid order: pay or cancel it first");
        }
        String period = String.valueOf(call.param("period"));
        if ("deposit".equals(period)) return ok(deposit(account, call.param("deposit_amount")).tradeNo);
        Map<String, Object> plan = plan(call.param("plan_id"));
        if (!(plan.get(period) instanceof Integer)) throw new PanelError(400, "This plan has no such period");
        if ("reset_price".equals(period) && account.planId != Integer.parseInt((String) plan.get("id"))) {
            throw new PanelError(400, "Traffic can only be reset for the current plan");
        }
        Order order = newOrder(account, period);
        order.planId = Integer.parseInt((String) plan.get("id"));
        int price = (Integer) plan.get(period);
        String code = call.param("coupon_code");
        if (code != null && !code.isEmpty()) {
            Map<String, Object> coupon = coupon(code, plan);
            int value = (Integer) coupon.get("value");
            order.discountAmount = Math.min(price, (Integer) coupon.get("type") == 1 ? value : price * value / 100);
        }
        order.totalAmount = price - order.discountAmount;
        return ok(order.tradeNo);
    }

    /** A recharge of the balance: an order of no plan for the amount. */
    private Order deposit(Account account, String cents) {
        int amount = amount(cents, Integer.MAX_VALUE);
        Order order = newOrder(account, "deposit");
        order.totalAmount = amount;
        return order;
    }

    private Order newOrder(Account account, String period) {
        Order order = new Order();
        order.tradeNo = System.currentTimeMillis() + String.format("%04d", ids.incrementAndGet() % 10000);
        order.userId = account.id;
        order.period = period;
        orders.put(order.tradeNo, order);
        return order;
    }

    private Order order(Account account, String tradeNo) {
        Order order = orders.get(String.valueOf(tradeNo));
        if (order == null || !order.userId.equals(account.id)) throw new PanelError(400, "No such order");
        return order;
    }

    private Map<String, Object> order(Order order) {
        return map("trade_no", order.tradeNo, "plan_id", String.valueOf(order.planId), "period", order.period,
                "total_amount", order.totalAmount, "discount_amount", order.discountAmount, "balance_amount", 0,
                "surplus_amount", 0, "status", order.status, "type", 1, "created_at", order.createdAt,
                "updated_at", order.updatedAt, "plan", plans.get(order.planId));
    }

    private Object checkout(Call call) {
        Order order = order(user(call), call.param("trade_no"));
        if (order.status != ORDER_PENDING) throw new PanelError(400, "The order is not waiting for payment");
        String method = String.valueOf(call.param("method"));
        if (payMethods.stream().noneMatch(m -> m.get("id").equals(method) || m.get("method").equals(method))) {
            throw new PanelError(400, "No such pay method");
        }
        if (order.totalAmount == 0) {
            pay(order);
            return ok("true");
        }
        return ok(base(call) + "/" + PAY_PAGE + "?trade_no=" + order.tradeNo);
    }

    /** The payment arrived: the order is paid, the plan applied and the inviter's commission booked. */
    private void pay(Order order) {
        order.status = ORDER_PAID;
        order.updatedAt = now();
        Account account = accounts.values().stream().filter(a -> a.id.equals(order.userId)).findFirst().orElseThrow();
        int index = List.of(PERIODS).indexOf(order.period);
        if ("deposit".equals(order.period)) {
            account.balance += order.totalAmount;
            return;
        } else if ("reset_price".equals(order.period)) {
            account.u = 0;
            account.d = 0;
        } else {
            account.planId = order.planId;
            account.transferEnable = Long.parseLong((String) plans.get(order.planId).get("transfer_enable")) * GB;
            long from = Math.max(account.expiredAt, now());
            account.expiredAt = from + PERIOD_MONTHS[index] * 30L * 86400;
        }
        accounts.values().stream().filter(a -> a.id.equals(account.invitedBy)).findFirst().ifPresent(inviter -> {
            int amount = order.totalAmount * commissionRate / 100;
            inviter.commission += amount;
            inviter.commissionTotal += amount;
            inviter.commissionLog.add(0, map("id", order.tradeNo, "get_amount", amount, "order_amount",
                    order.totalAmount, "created_at", now()));
        });
    }

    // ---- tickets, commission

    private Object createTicket(Call call) {
        Account account = user(call);
        if (tickets.values().stream().anyMatch(t -> t.userId.equals(account.id) && t.status == 0)) {
            throw new PanelError(400, "There is another open ticket");
        }
        openTicket(account, required(call, "subject"), Integer.parseInt(String.valueOf(call.param("level"))),
                required(call, "message"));
        return ok(null);
    }

    private void openTicket(Account account, String subject, int level, String text) {
        Ticket ticket = new Ticket();
        ticket.id = String.valueOf(ids.incrementAndGet());
        ticket.userId = account.id;
        ticket.subject = subject;
        ticket.level = level;
        ticket.messages.add(message(ticket, account.id, text));
        tickets.put(ticket.id, ticket);
    }

    private Ticket ticket(Account account, String id) {
        Ticket ticket = tickets.get(String.valueOf(id));
        if (ticket == null || !ticket.userId.equals(account.id)) throw new PanelError(400, "No such ticket");
        return ticket;
    }

    private Map<String, Object> message(Ticket ticket, String userId, String text) {
        return map("id", String.valueOf(ids.incrementAndGet()), "ticket_id", ticket.id, "user_id", userId,
                "message", text, "created_at", now());
    }

    private Map<String, Object> ticket(Ticket ticket, Account account, boolean withMessages) {
        Map<String, Object> out = map("id", ticket.id, "subject", ticket.subject, "level", ticket.level,
                "status", ticket.status, "reply_status", ticket.replyStatus, "created_at", ticket.createdAt);
        if (withMessages) {
            out.put("message", ticket.messages.stream().map(m -> {
                Map<String, Object> message = new LinkedHashMap<>(m);
                message.put("is_me", account.id.equals(m.get("user_id")));
                return message;
            }).toList());
        }
        return out;
    }

    private Object withdraw(Call call) {
        Account account = user(call);
        if (!withdrawMethods.contains(call.param("withdraw_method"))) throw new PanelError(400, "No such withdraw method");
        int amount = amount(call.param("withdraw_amount"), account.commission);
        account.commission -= amount;
        // As the panel does, the request reaches the service as a ticket naming the method.
        openTicket(account, "Withdraw request: " + call.param("withdraw_method"), 2, "Amount (cents): " + amount);
        return ok(null);
    }

    private static int amount(String cents, int available) {
        int amount;
        try {
            amount = Integer.parseInt(String.valueOf(cents));
        } catch (NumberFormatException e) {
            throw new PanelError(400, "The amount is not valid");
        }
        if (amount <= 0) throw new PanelError(400, "The amount is not valid");
        if (amount > available) throw new PanelError(400, "The amount exceeds the commission balance");
        return amount;
    }

    // ---- helpers

    private interface Handler {
        Object handle(Call call);
    }

    private void get(PanelServer server, String path, Handler handler) {
        server.route("GET", "/" + path, call -> reply(handler, call));
    }

    private void post(PanelServer server, String path, Handler handler) {
        server.route("POST", "/" + path, call -> reply(handler, call));
    }

    private static Reply reply(Handler handler, Call call) {
        try {
            Object body = handler.handle(call);
            return body instanceof Reply ? (Reply) body : Reply.json(body);
        } catch (PanelError e) {
            return Reply.json(e.code, map("code", e.code, "msg", e.getMessage()));
        }
    }

    private static String required(Call call, String name) {
        String value = call.param(name);
        if (value == null || value.isBlank()) throw new PanelError(400, "The field " + name + " is required");
        return value;
    }

    private static String base(Call call) {
        return "http://" + call.header("Host");
    }

    private static Map<String, Object> ok(String data) {
        return map("code", 0, "msg", "ok", "data", data);
    }

    private static Map<String, Object> value(Object value) {
        return map("value", value instanceof Boolean ? ((Boolean) value ? "True" : "False") : value);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
