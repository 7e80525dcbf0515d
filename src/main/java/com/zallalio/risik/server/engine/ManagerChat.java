package com.zallalio.risik.server.engine;

import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.MessaggioResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.utils.connection.beans.enums.Codes;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Game messages and chat messages live in separate maps, each with its own id counter and lock;
 * ids start at 1.
 */
public class ManagerChat extends ManagerGeneric {

	private static final long serialVersionUID = 1L;

	private final ConcurrentHashMap<Integer, Messaggio> messaggiList = new ConcurrentHashMap<>();

	private final ConcurrentHashMap<Integer, Messaggio> messaggiChatList = new ConcurrentHashMap<>();

	private final AtomicInteger messaggiListIdCounter = new AtomicInteger(0);
	private final AtomicInteger messaggiChatListIdCounter = new AtomicInteger(0);

	private final ReentrantReadWriteLock messaggiListLock = new ReentrantReadWriteLock();
	private final ReentrantReadWriteLock messaggiChatListLock = new ReentrantReadWriteLock();

	/**
	 * Returns copies of the messages the user has not seen yet, marks them as read by the user and
	 * drops expired ones. With no engine attached it runs as the client, with a 48-hour window and
	 * the public chat markers. Otherwise it uses a 2-minute window and the chat or game markers,
	 * picked by which lock was passed.
	 */
	private List collectMessages(ConcurrentHashMap map, ReentrantReadWriteLock lock, Utente u) {
		List messaggi = new ArrayList<>();
		List idsToRemove = new ArrayList<>();
		lock.readLock().lock();
		try {
			long clock;
			boolean clientSide = this.getEngine() == null;

			long dataMessaggioServer;
			int idMessaggio;
			if (clientSide) {

				// client side

				clock = System.currentTimeMillis() - 172800000L;

				dataMessaggioServer = u.getProfile().getExtra(Long.class, "lastPublicChatMessageServerDate");
				idMessaggio = u.getProfile().getExtra(Integer.class, "lastPublicChatMessageId");

			} else {

				// server side

				clock = System.currentTimeMillis() - 120000L;

				if (lock == messaggiChatListLock) {
					// chat
					dataMessaggioServer = u.getProfile().getExtra(Long.class, "lastChatMessageServerDate");
					idMessaggio = u.getProfile().getExtra(Integer.class, "lastChatMessageId");
				} else {
					// game
					dataMessaggioServer = u.getProfile().getExtra(Long.class, "lastGameMessageServerDate");
					idMessaggio = u.getProfile().getExtra(Integer.class, "lastGameMessageId");
				}

			}

			for (Map.Entry<Integer, Messaggio> entry : ((Map<Integer, Messaggio>) map).entrySet()) {
				Messaggio m = entry.getValue();
				// A message counts as new if either its server date or its id is past the user's
				// last seen one.
				if (m.getDataServer() > dataMessaggioServer || m.getIdMessaggio() > idMessaggio) {
					// lettura messaggio
					m.addLettore(u);
					// Expired messages still get the reader added before they are removed.
					if (m.getDataMessaggio() >= clock) {
						messaggi.add(m.clone());
					} else {
						// cancellazione messaggi vecchi
						idsToRemove.add(m.getIdMessaggio());
					}
				}
			}
		} finally {
			lock.readLock().unlock();
		}

		// Removal waits until the read lock is released, because a thread holding the read lock of
		// a ReentrantReadWriteLock cannot take its write lock.
		lock.writeLock().lock();
		try {
			for (Integer idMessaggio : (List<Integer>) idsToRemove) {
				map.remove(idMessaggio);
			}
		} finally {
			lock.writeLock().unlock();
		}

		// Sorted by Messaggio's natural order; the clones are returned, never the stored messages.
		Collections.sort(messaggi);

		return messaggi;
	}

	public MessaggioResponse send(Messaggio m) {

		int idMessaggio = messaggiListIdCounter.incrementAndGet();

		// The server date is reset to 0 and the id comes from the counter, overriding whatever the
		// sender set.
		m.setDataServer(0);

		m.setIdMessaggio(idMessaggio);

		try {
			Thread.sleep(10);
		} catch (InterruptedException ex) {
		}

		long clock = System.currentTimeMillis();

		m.setChat(false);
		m.setDataMessaggio(clock);
		messaggiList.putIfAbsent(idMessaggio, m);

		MessaggioResponse r = new MessaggioResponse();
		r.setCode(Codes.SUCCESS);

		r.setMessaggi(new ArrayList<>());

		r.getMessaggi().add(m);

		return r;

	}

	public MessaggioResponse addChatMessage(Messaggio m) {

		int idMessaggio = messaggiChatListIdCounter.incrementAndGet();

		m.setDataServer(0);

		m.setIdMessaggio(idMessaggio);

		long clock = System.currentTimeMillis();

		m.setChat(true);
		m.setDataMessaggio(clock);
		messaggiChatList.putIfAbsent(idMessaggio, m);

		// The author counts as having read their own chat message.
		m.getLettori().add(m.getUtente());

		MessaggioResponse r = new MessaggioResponse();
		r.setCode(Codes.SUCCESS);

		r.setMessaggi(new ArrayList<>());

		r.getMessaggi().add(m);

		return r;

	}

	/**
	 * Copies every stored message of both maps, each map under its own read lock.
	 */
	public @Override ManagerChat clone() {

		ManagerChat clone = ((ManagerChat) super.newInstanceWithEngine(this.getClass()));

		this.messaggiChatListLock.readLock().lock();
		try {

			for (Map.Entry<Integer, Messaggio> entry : this.messaggiChatList.entrySet()) {

				clone.messaggiChatList.put(entry.getKey(), entry.getValue().clone());

			}

		} finally {
			this.messaggiChatListLock.readLock().unlock();
		}

		this.messaggiListLock.readLock().lock();
		try {

			for (Map.Entry<Integer, Messaggio> entry : this.messaggiList.entrySet()) {

				Messaggio m = entry.getValue();

				clone.messaggiList.put(entry.getKey(), m.clone());

			}
		} finally {
			this.messaggiListLock.readLock().unlock();
		}

		return clone;

	}

	public List getChatMessages(Utente u) {
		return collectMessages(messaggiChatList, messaggiChatListLock, u);
	}

	public List getGameMessages(Utente u) {
		return collectMessages(messaggiList, messaggiListLock, u);
	}

}
