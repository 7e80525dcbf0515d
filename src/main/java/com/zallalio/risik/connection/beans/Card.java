/*
 * Describes a card by type, count and an optional Country, with an ordering for sorting and an
 * equality rule that ignores the country for jolly cards.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.risik.connection.beans.enums.CardType;

import java.io.Serializable;

public class Card implements Serializable, Comparable<Card> {

    private static final long serialVersionUID = 1L;

    /**
     * Same reference gives 0 and a null card sorts first; after that cards order by the CardType
     * enum's declaration order. Two cards of the same type compare as 0 whatever their count or
     * country, so this ordering is coarser than equals.
     */
    public static int compareCards(Card card1, Card card2) {
        if (card1 == card2)
            return 0x0;
        if (card1 == null)
            return -1;
        if (card2 == null)
            return 1;
        if (card1.getCardType() == card2.getCardType())
            return 0x0;
        if (card1.getCardType() == null)
            return -1;
        if (card2.getCardType() == null)
            return 1;
        if (card1.getCardType().ordinal() < card2.getCardType().ordinal())
            return -1;
        if (card1.getCardType().ordinal() > card2.getCardType().ordinal())
            return 1;
        return Country.compareCountries(card1.getCountry(), card2.getCountry());
    }

    private CardType cardType;

    private int count;

    private Country country;

    @Override
    public Card clone() {
        Card card = new Card();
        card.setCardType(cardType);
        card.setCount(count);
        if (country != null) {
            card.setCountry(country.clone());
        }
        return card;
    }

    @Override
    public int compareTo(Card card) {
        return compareCards(this, card);
    }

    public CardType getCardType() {
        return cardType;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object object) {
        // A jolly matches any jolly with the same count regardless of country; other types also
        // compare countries, which Country.equals matches by region alone.
        if (object instanceof Card) {
            final Card other = (Card) object;
            if (cardType == CardType.jolly) {
                return cardType == other.getCardType() && count == other.getCount();
            } else {
                return cardType == other.getCardType() && count == other.getCount() && country.equals(other.getCountry());
            }
        }
        return false;
    }

    public Country getCountry() {
        return country;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        // Built from type and count only, which every branch of equals checks, so equal cards
        // always hash alike.
        return 31 * (cardType == null ? 0 : cardType.hashCode()) + count;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
}
