/*
 * Records a developer-named event with a date, an optional source and an optional map of
 * variables, and writes it in two forms. getKey flattens it into a comma-separated line that parse
 * reads back through the private constructor, and toJson builds the object that is sent out.
 * Variables travel inside the key as Base64-encoded JSON, via encodeVars and decodeVars. equals
 * and hashCode both compare the same four fields: name, source, date and vars.
 */
package com.belmenia.sdk;

import android.text.TextUtils;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event used to track custom (by the developer) events so they can be tracked via the Carnival platform in reporting.
 */
class CustomEvent implements Event2
{
    /**
     * Event date
     */
    private Date date = new Date();
    private String name = "";
    private String source;
    private HashMap vars = null;

    public CustomEvent()
    {

    }

    /**
     * Constructor
     *
     * @param name String
     */
    public CustomEvent(String name)
    {
        this();
        setName(name);
    }

    /**
     * Constructor
     *
     * @param vars   Base64 encoded JSON String
     * @param source String
     * @param date   Date
     * @param name   String
     */
    private CustomEvent(String vars, String source, Date date, String name)
    {
        this(name);
        setSource(source);
        this.date = date;
        this.vars = decodeVars(vars);
    }

    /**
     * Parse
     *
     * @param s String
     * @return CustomEvent
     * @throws ParseException
     */
    public static CustomEvent parse(String s)
            throws ParseException
    {
        // String.split drops trailing empty strings, so "custom,a,5,src," yields four tokens and
        // is read as having no vars.
        String[] tokens = s.split(",");
        if (tokens.length < 4 || tokens.length > 5)
        {
            throw new ParseException("Wrong number of tokens. Found <" + tokens.length + "> should be either 4 or 5",
                    0);
        }

        if (!"custom".equals(tokens[0]))
        {
            throw new ParseException("First token is not 'custom'", 0);
        }

        // Only a fifth token carries vars. A four-token key means no vars.
        String vars = (tokens.length == 5) ? tokens[4] : null;
        // Treat "null" as null.
        vars = (isEmptyToken(vars)) ? null : vars;

        String source = isEmptyToken(tokens[3]) ? null : tokens[3];
        // The date token is in epoch milliseconds as written by getKey. An empty or "null" token
        // falls back to the current time.
        Date date = isEmptyToken(tokens[2]) ? new Date() : new Date(Long.valueOf(tokens[2]));
        String name = isEmptyToken(tokens[1]) ? null : tokens[1];

        return new CustomEvent(vars, source, date, name);
    }

    private static boolean isEmptyToken(String token)
    {
        // "null" counts as empty because getKey concatenates null fields (source, vars) as the
        // literal text "null", so parse must map them back to null.
        return TextUtils.isEmpty(token) || "null".equals(token);
    }

    /**
     * toJson
     *
     * @return JSONObject
     */
    @Override
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();

        try
        {
            json.put("name", name);

            // Send in timestamp in Unix Seconds (aka Epoch).
            long utcDate = date.getTime() / 1000;
            // Milliseconds are cut to whole seconds by integer division, for example 5999 ms
            // becomes 5.
            json.put("date", utcDate);

            // The source key is left out entirely when the source is null or empty, rather than
            // being sent blank.
            if (!TextUtils.isEmpty(source))
            {
                json.put("source", source);
            }

            if (vars != null)
            {
                JSONObject jsonVars = new JSONObject(vars);
                json.put("vars", jsonVars);
            }
        }
        catch (JSONException e)
        {
            // On a JSONException the error is logged and the object built so far is still
            // returned.
            Carnival.getLogger()
                    .error("Carnival", "Error converting CustomEvent to JSON: " + e.getLocalizedMessage());
        }

        return json;
    }

    /**
     * getKey
     *
     * @return String
     */
    @Override
    public String getKey()
    {
        // The tokens are ordered to match parse: type, name, millisecond date, source, vars. A
        // null source or vars becomes "null" here.
        return "custom" + "," + name + "," + date.getTime() + "," + source + "," + encodeVars();
    }

    /**
     * decodeVars
     *
     * @param vars String
     * @return HashMap
     */
    public HashMap decodeVars(String vars)
    {
        if (vars == null)
        {
            return null;
        }

        // Reverses encodeVars: Base64 text back to JSON text, then the JSON is turned into a map
        // by JsonUtils.toMap.
        String json = new String(Base64.decode(vars, Base64.DEFAULT));

        HashMap dict = null;
        try
        {
            JSONObject jsonVars = new JSONObject(json);
            dict = JsonUtils.toMap(jsonVars);
        }
        catch (JSONException e)
        {
            // Invalid JSON is logged and yields null vars rather than throwing.
            Carnival.getLogger()
                    .error("Carnival", "Error converting vars String to JSON: " + e.getLocalizedMessage());
        }

        return dict;
    }

    /**
     * encodeVars
     *
     * @return String
     */
    public String encodeVars()
    {
        if (vars == null)
        {
            return null;
        }

        JSONObject jsonVars = new JSONObject(vars);
        // Base64.DEFAULT output can contain line breaks but never commas, so it stays a single
        // token in getKey.
        return new String(Base64.encode((JSONObjectInstrumentation.toString(jsonVars))
                .getBytes(), Base64.DEFAULT));
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equal = false;
        if (obj != null && obj instanceof CustomEvent)
        {
            if (obj == this)
            {
                equal = true;
            }
            else
            {
                CustomEvent other = (CustomEvent) obj;
                // TextUtils.equals and Objects.equals treat two nulls as equal, so events lacking
                // a source or vars can still match.
                equal = TextUtils.equals(name, other.name)
                        && TextUtils.equals(source, other.source)
                        && Objects.equals(date, other.date)
                        && Objects.equals(vars, other.vars);
            }
        }

        return equal;
    }

    /**
     * setSource
     *
     * @param source Event source
     */
    public void setSource(String source)
    {
        // Every constructor path that is given a source goes through this check, so parse also
        // rejects a source that EventSource does not accept.
        if (!EventSource.isKnownSource(source))
        {
            throw new IllegalArgumentException(
                    "Event source (" + source + ") is not supported. See EventSource for valid sources");
        }

        this.source = source;
    }

    /**
     * setName
     * <p>
     * Name for your custom event
     *
     * @param name String
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * getType
     *
     * @return EventType
     */
    @Override
    public EventType getType()
    {
        return EventType.TYPE_CUSTOM;
    }

    @Override
    public int hashCode()
    {
        // Starts from 12 and folds in name, source, date and vars, multiplying by 29 each step,
        // with null counting as 0. These are the same fields equals compares, so equal events hash
        // alike.
        int hash = 12;

        int nameHash = (name == null ? 0 : name.hashCode());
        hash = hash * 29 + nameHash;

        int sourceHash = (source == null ? 0 : source.hashCode());
        hash = hash * 29 + sourceHash;

        int dateHash = (date == null ? 0 : date.hashCode());
        hash = hash * 29 + dateHash;

        int varsHash = (vars == null ? 0 : vars.hashCode());
        hash = hash * 29 + varsHash;

        return hash;
    }
}
