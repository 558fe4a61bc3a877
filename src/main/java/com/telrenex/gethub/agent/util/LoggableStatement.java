/*
 * Wraps a PreparedStatement prepared from the given Connection and forwards every JDBC call to it,
 * while keeping the SQL text and the values bound through setString so getQueryString can rebuild
 * a readable query for logging. Only setString writes into the value map, and only clearParameters
 * empties it. Every other setter and execute method just forwards to the driver. getQueryString
 * can be called at any point after construction and reflects the setString calls made since the
 * last clearParameters.
 */
package com.telrenex.gethub.agent.util;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 바인딩된 값을 기록하여 실행 쿼리를 로그로 남길 수 있게 하는 PreparedStatement.
 * 모든 호출은 실제 PreparedStatement 에 그대로 넘긴다.
 */
public class LoggableStatement implements PreparedStatement {
    /**
     * The driver's statement that does all real work; exceptions, result sets and update counts
     * returned by this class come straight from it.
     */
    private PreparedStatement pstmt;
    /**
     * Kept only for getQueryString, whose '?' markers get replaced; after construction it is never
     * sent to the driver again.
     */
    private String sql;
    /**
     * Keys are Integer parameter positions starting at 1, matching JDBC numbering; a later
     * setString on the same position replaces the earlier value. The map is a raw type, so values
     * come back as Object.
     */
    private Map values = new HashMap();    // 파라미터 위치 -> 바인딩 값

    /**
     * The statement is prepared first, so if the driver rejects the SQL the SQLException
     * propagates and no wrapper exists.
     */
    public LoggableStatement(Connection conn, String sql) throws SQLException {
        this.pstmt = conn.prepareStatement(sql);
        this.sql   = sql;
    }

    /**
     * '?' 자리에 바인딩된 값을 넣은 쿼리를 반환한다. 값이 없으면 NULL.
     *
     * @return 바인딩 값이 들어간 쿼리
     */
    public String getQueryString() {
        StringBuffer query = new StringBuffer();
        // Counts the '?' markers met so far, starting at 1 so it lines up with the map keys.
        int index = 1;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            // Every '?' character in the text counts as a marker, wherever it appears, and moves
            // the position on by one.
            if (c != '?') { query.append(c); continue; }
            // A position with no entry and one bound by setString with null both give null here.
            // Example: for "... IDENTIFIER = ? AND QUAL = ?" after only setString(1, "A"),
            // position 1 gives "A" and position 2 gives nothing, so the result is "... IDENTIFIER
            // = 'A' AND QUAL = NULL".
            Object value = values.get(Integer.valueOf(index++));
            // NULL is written bare, while any other value is put between single quotes using its
            // toString form, unchanged.
            if (value == null)  query.append("NULL");
            else                query.append("'").append(value).append("'");
        }
        return query.toString();
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        // The driver is called first, so if it throws (for example on a bad index) the value is
        // never recorded and the log string matches what was actually bound.
        pstmt.setString(parameterIndex, x);
        // Integer.valueOf boxes the position so it equals the keys looked up in getQueryString.
        values.put(Integer.valueOf(parameterIndex), x);
    }

    public ParameterMetaData getParameterMetaData() throws SQLException { return pstmt.getParameterMetaData(); }
    public ResultSet executeQuery() throws SQLException { return pstmt.executeQuery(); }
    public ResultSetMetaData getMetaData() throws SQLException { return pstmt.getMetaData(); }
    public boolean execute() throws SQLException { return pstmt.execute(); }
    public int executeUpdate() throws SQLException { return pstmt.executeUpdate(); }
    /**
     * Only the latest setString values are kept, so after several addBatch calls getQueryString
     * shows just the last bound set.
     */
    public void addBatch() throws SQLException { pstmt.addBatch(); }
    /**
     * Clears the map together with the driver's parameters, so a later getQueryString shows NULL
     * for every marker until setString is called again.
     */
    public void clearParameters() throws SQLException { pstmt.clearParameters(); values.clear(); }
    public void setArray(int parameterIndex, Array x) throws SQLException { pstmt.setArray(parameterIndex, x); }
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { pstmt.setAsciiStream(parameterIndex, x); }
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { pstmt.setAsciiStream(parameterIndex, x, length); }
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { pstmt.setAsciiStream(parameterIndex, x, length); }
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { pstmt.setBigDecimal(parameterIndex, x); }
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { pstmt.setBinaryStream(parameterIndex, x); }
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { pstmt.setBinaryStream(parameterIndex, x, length); }
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { pstmt.setBinaryStream(parameterIndex, x, length); }
    public void setBlob(int parameterIndex, Blob x) throws SQLException { pstmt.setBlob(parameterIndex, x); }
    public void setBlob(int parameterIndex, InputStream x) throws SQLException { pstmt.setBlob(parameterIndex, x); }
    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException { pstmt.setBlob(parameterIndex, x, length); }
    public void setBoolean(int parameterIndex, boolean flag) throws SQLException { pstmt.setBoolean(parameterIndex, flag); }
    public void setByte(int parameterIndex, byte x) throws SQLException { pstmt.setByte(parameterIndex, x); }
    public void setBytes(int parameterIndex, byte[] x) throws SQLException { pstmt.setBytes(parameterIndex, x); }
    public void setCharacterStream(int parameterIndex, Reader x) throws SQLException { pstmt.setCharacterStream(parameterIndex, x); }
    public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException { pstmt.setCharacterStream(parameterIndex, x, length); }
    public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException { pstmt.setCharacterStream(parameterIndex, x, length); }
    public void setClob(int parameterIndex, Clob x) throws SQLException { pstmt.setClob(parameterIndex, x); }
    public void setClob(int parameterIndex, Reader x) throws SQLException { pstmt.setClob(parameterIndex, x); }
    public void setClob(int parameterIndex, Reader x, long length) throws SQLException { pstmt.setClob(parameterIndex, x, length); }
    public void setDate(int parameterIndex, Date x) throws SQLException { pstmt.setDate(parameterIndex, x); }
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { pstmt.setDate(parameterIndex, x, cal); }
    public void setDouble(int parameterIndex, double x) throws SQLException { pstmt.setDouble(parameterIndex, x); }
    public void setFloat(int parameterIndex, float x) throws SQLException { pstmt.setFloat(parameterIndex, x); }
    /**
     * Like every setter here except setString, this only forwards; a position bound this way
     * prints as NULL in getQueryString unless an earlier setString left a value at that position.
     */
    public void setInt(int parameterIndex, int x) throws SQLException { pstmt.setInt(parameterIndex, x); }
    public void setLong(int parameterIndex, long x) throws SQLException { pstmt.setLong(parameterIndex, x); }
    public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException { pstmt.setNCharacterStream(parameterIndex, x); }
    public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException { pstmt.setNCharacterStream(parameterIndex, x, length); }
    public void setNClob(int parameterIndex, NClob x) throws SQLException { pstmt.setNClob(parameterIndex, x); }
    public void setNClob(int parameterIndex, Reader x) throws SQLException { pstmt.setNClob(parameterIndex, x); }
    public void setNClob(int parameterIndex, Reader x, long length) throws SQLException { pstmt.setNClob(parameterIndex, x, length); }
    public void setNString(int parameterIndex, String x) throws SQLException { pstmt.setNString(parameterIndex, x); }
    public void setNull(int parameterIndex, int sqlType) throws SQLException { pstmt.setNull(parameterIndex, sqlType); }
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { pstmt.setNull(parameterIndex, sqlType, typeName); }
    /**
     * Forwarded without recording, even when x is a String.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException { pstmt.setObject(parameterIndex, x); }
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { pstmt.setObject(parameterIndex, x, targetSqlType); }
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { pstmt.setObject(parameterIndex, x, targetSqlType, scaleOrLength); }
    public void setRef(int parameterIndex, Ref x) throws SQLException { pstmt.setRef(parameterIndex, x); }
    public void setRowId(int parameterIndex, RowId x) throws SQLException { pstmt.setRowId(parameterIndex, x); }
    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException { pstmt.setSQLXML(parameterIndex, x); }
    public void setShort(int parameterIndex, short x) throws SQLException { pstmt.setShort(parameterIndex, x); }
    public void setTime(int parameterIndex, Time x) throws SQLException { pstmt.setTime(parameterIndex, x); }
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { pstmt.setTime(parameterIndex, x, cal); }
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { pstmt.setTimestamp(parameterIndex, x); }
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { pstmt.setTimestamp(parameterIndex, x, cal); }
    public void setURL(int parameterIndex, URL x) throws SQLException { pstmt.setURL(parameterIndex, x); }
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { pstmt.setUnicodeStream(parameterIndex, x, length); }
    public Connection getConnection() throws SQLException { return pstmt.getConnection(); }
    /**
     * Runs the given text directly on the wrapped statement; the stored sql and the value map are
     * neither used nor changed, so getQueryString still describes the prepared query.
     */
    public ResultSet executeQuery(String sql) throws SQLException { return pstmt.executeQuery(sql); }
    public ResultSet getGeneratedKeys() throws SQLException { return pstmt.getGeneratedKeys(); }
    public ResultSet getResultSet() throws SQLException { return pstmt.getResultSet(); }
    public SQLWarning getWarnings() throws SQLException { return pstmt.getWarnings(); }
    public boolean execute(String sql, String[] columnNames) throws SQLException { return pstmt.execute(sql, columnNames); }
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { return pstmt.execute(sql, autoGeneratedKeys); }
    public boolean execute(String sql, int[] columnIndexes) throws SQLException { return pstmt.execute(sql, columnIndexes); }
    public boolean execute(String sql) throws SQLException { return pstmt.execute(sql); }
    public boolean getMoreResults() throws SQLException { return pstmt.getMoreResults(); }
    public boolean getMoreResults(int current) throws SQLException { return pstmt.getMoreResults(current); }
    public boolean isCloseOnCompletion() throws SQLException { return pstmt.isCloseOnCompletion(); }
    public boolean isClosed() throws SQLException { return pstmt.isClosed(); }
    public boolean isPoolable() throws SQLException { return pstmt.isPoolable(); }
    public int executeUpdate(String sql, String[] columnNames) throws SQLException { return pstmt.executeUpdate(sql, columnNames); }
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { return pstmt.executeUpdate(sql, autoGeneratedKeys); }
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { return pstmt.executeUpdate(sql, columnIndexes); }
    public int executeUpdate(String sql) throws SQLException { return pstmt.executeUpdate(sql); }
    public int getFetchDirection() throws SQLException { return pstmt.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return pstmt.getFetchSize(); }
    public int getMaxFieldSize() throws SQLException { return pstmt.getMaxFieldSize(); }
    public int getMaxRows() throws SQLException { return pstmt.getMaxRows(); }
    public int getQueryTimeout() throws SQLException { return pstmt.getQueryTimeout(); }
    public int getResultSetConcurrency() throws SQLException { return pstmt.getResultSetConcurrency(); }
    public int getResultSetHoldability() throws SQLException { return pstmt.getResultSetHoldability(); }
    public int getResultSetType() throws SQLException { return pstmt.getResultSetType(); }
    public int getUpdateCount() throws SQLException { return pstmt.getUpdateCount(); }
    public int[] executeBatch() throws SQLException { return pstmt.executeBatch(); }
    public void addBatch(String sql) throws SQLException { pstmt.addBatch(sql); }
    public void cancel() throws SQLException { pstmt.cancel(); }
    public void clearBatch() throws SQLException { pstmt.clearBatch(); }
    public void clearWarnings() throws SQLException { pstmt.clearWarnings(); }
    /**
     * Closes the wrapped statement only; the Connection given to the constructor stays open and is
     * the caller's to close. getQueryString uses only the stored fields, so it still works
     * afterwards.
     */
    public void close() throws SQLException { pstmt.close(); }
    public void closeOnCompletion() throws SQLException { pstmt.closeOnCompletion(); }
    public void setCursorName(String name) throws SQLException { pstmt.setCursorName(name); }
    public void setEscapeProcessing(boolean flag) throws SQLException { pstmt.setEscapeProcessing(flag); }
    public void setFetchDirection(int value) throws SQLException { pstmt.setFetchDirection(value); }
    public void setFetchSize(int value) throws SQLException { pstmt.setFetchSize(value); }
    public void setMaxFieldSize(int value) throws SQLException { pstmt.setMaxFieldSize(value); }
    public void setMaxRows(int value) throws SQLException { pstmt.setMaxRows(value); }
    public void setPoolable(boolean flag) throws SQLException { pstmt.setPoolable(flag); }
    public void setQueryTimeout(int value) throws SQLException { pstmt.setQueryTimeout(value); }
    /**
     * Delegated, so unwrap and isWrapperFor answer for the driver's statement rather than for this
     * wrapper.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { return pstmt.unwrap(iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return pstmt.isWrapperFor(iface); }
}
